// Stand-in for the Squeaky ORM runtime: the per-read object cache handed to fillRow. The generated
// mappers here never use it, so it holds nothing.
package co.touchlab.squeaky.table;

public class TransientCache {
}
