/*
 * Keeps the app's SQLite store of script content (sections, frames, messages, user actions and
 * their linking rows) alongside timeline messages and subscriptions, using Squeaky ORM DAOs. A
 * script arrives as a QuartzScript object graph and is stored by refreshScripts. That method
 * clears the script tables and hands each script to createQuartzScript, which fans out through
 * createSection, createDynamicMessageText, createFrame, createMessage and createUserAction. Most
 * of these methods save child rows first, then the parent, and then update the children with a
 * back-reference to the parent. Most SQL errors are logged and swallowed, so callers see null, an
 * empty list or a silent no-op.
 */
package com.qz.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.util.Log;

import co.touchlab.squeaky.dao.Dao;
import co.touchlab.squeaky.db.sqlite.SQLiteDatabaseImpl;
import co.touchlab.squeaky.db.sqlite.SqueakyOpenHelper;
import co.touchlab.squeaky.stmt.Where;
import co.touchlab.squeaky.table.TableUtils;

import com.qz.android.models.DynamicMessageText;
import com.qz.android.models.FirstFrameWrapper;
import com.qz.android.models.Frame;
import com.qz.android.models.FrameOrder;
import com.qz.android.models.IntroFrameWrapper;
import com.qz.android.models.Message;
import com.qz.android.models.NextFrameWrapper;
import com.qz.android.models.NextMessagePath;
import com.qz.android.models.QuartzScript;
import com.qz.android.models.Section;
import com.qz.android.models.Subscription;
import com.qz.android.models.TimeOfDay;
import com.qz.android.models.TimelineMessage;
import com.qz.android.models.UserAction;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class DatabaseHelper extends SqueakyOpenHelper {
  public static final String TAG = DatabaseHelper.class.getSimpleName();
  public static final String NAME = "appdb";
  // Schema changes need a new version; upgrades drop and recreate all tables
  public static final int VERSION = 8;

  /**
   * Lists every ORM-mapped table, and onCreate, onUpgrade and onDowngrade all use this whole list.
   * A new model class must be added here, or its table is never created.
   */
  @SuppressWarnings("unchecked")
  private static final Class[] ALL_TABLES = {
      DynamicMessageText.class, Frame.class, Message.class, NextMessagePath.class, Section.class,
      TimeOfDay.class, UserAction.class, FirstFrameWrapper.class, NextFrameWrapper.class,
      IntroFrameWrapper.class, FrameOrder.class, TimelineMessage.class, Subscription.class
  };

  // Tables kept when scripts are refreshed
  private static final String[] CLASSES_TO_KEEP = {
      TimelineMessage.class.getSimpleName(),
      Subscription.class.getSimpleName()
  };

  @Inject
  public DatabaseHelper(Context context) {
    // Passes a null cursor factory, so the platform default is used. SQLiteOpenHelper runs
    // onCreate, onUpgrade or onDowngrade lazily, on the first getWritableDatabase or
    // getReadableDatabase call, not in this constructor.
    super(context, NAME, null, VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    try {
      // A failure here is rethrown unchecked, so it propagates out of the call that opened the
      // database.
      TableUtils.createTables(new SQLiteDatabaseImpl(db), ALL_TABLES);
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The wipe also covers the TimelineMessage and Subscription tables. CLASSES_TO_KEEP protects
    // them only across refreshScripts, not across a schema version change.
    dropAllTables(db);
    onCreate(db);
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    //Now we just do the same as upgrade
    dropAllTables(db);
    onCreate(db);
  }

  private void dropAllTables(SQLiteDatabase db) {
    try {
      // In Squeaky, as in ORMLite, the true flag means ignore errors. A table absent from an older
      // schema therefore does not stop the others from being dropped.
      TableUtils.dropTables(new SQLiteDatabaseImpl(db), true, ALL_TABLES);
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Writes every section and then every frame in one transaction, skipping a null list. The create
   * methods catch their own SQLExceptions, so one bad row is logged and the rest still commit.
   * When refreshScripts calls this method, the transaction nests inside refreshScripts' own, and
   * nothing commits until the outer transaction ends.
   */
  public void createQuartzScript(QuartzScript dataObject) {
    SQLiteDatabase db = getWritableDatabase();
    db.beginTransaction();
    try {
      if (dataObject.sections != null) {
        for (Section section : dataObject.sections) {
          Log.d(TAG, "Creating section: " + section.name);
          createSection(section);
        }
      }
      if (dataObject.frames != null) {
        for (Frame frame : dataObject.frames) {
          createFrame(frame);
        }
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public void createFrame(Frame dataObject) {
    String className = dataObject.getClass().getSimpleName();
    try {
      getDao(Frame.class).createOrUpdate(dataObject);
      for (Message message : dataObject.messages) {
        // getMessageByFrameAndMessageId filters on this copied frameId, so a message can be found
        // by frame only after this assignment.
        message.frameId = dataObject.frameId;
        createMessage(message);
      }
    } catch (SQLException e) {
      Log.w(TAG, "Failed to create " + className, e);
    }
  }

  /**
   * Saves the text row first so each wrapper can point at it. Every first-frame, next-frame and
   * intro wrapper gets its own parent field set to this object and is then created or updated. An
   * SQLException stops the remaining wrappers but is only logged.
   */
  public void createDynamicMessageText(DynamicMessageText dataObject) {
    String className = dataObject.getClass().getSimpleName();
    try {
      getDao(DynamicMessageText.class).createOrUpdate(dataObject);
      if (dataObject.firstFrame != null) {
        for (FirstFrameWrapper frameWrapper : dataObject.firstFrame) {
          frameWrapper._firstFrameParent = dataObject;
          getDao(FirstFrameWrapper.class).createOrUpdate(frameWrapper);
        }
      }
      if (dataObject.nextFrame != null) {
        for (NextFrameWrapper frameWrapper : dataObject.nextFrame) {
          frameWrapper._nextFrameParent = dataObject;
          getDao(NextFrameWrapper.class).createOrUpdate(frameWrapper);
        }
      }
      if (dataObject.intro != null) {
        for (IntroFrameWrapper frameWrapper : dataObject.intro) {
          frameWrapper._introFrameParent = dataObject;
          getDao(IntroFrameWrapper.class).createOrUpdate(frameWrapper);
        }
      }
    } catch (SQLException e) {
      Log.w(TAG, "Failed to create " + className, e);
    }
  }

  /**
   * Writes in three steps. First the message's NextMessagePath and its UserActions (each with its
   * own path) are saved, then the message itself, then each child is updated with _message
   * pointing back. The back-link updates come after the message is saved, so the reference they
   * store points at an existing row.
   */
  public void createMessage(Message dataObject) {
    String className = dataObject.getClass().getSimpleName();
    try {
      NextMessagePath nextMessagePath = dataObject.nextMessagePath;
      List<UserAction> userActions = dataObject.userActions;
      if (nextMessagePath != null) {
        getDao(NextMessagePath.class).createOrUpdate(nextMessagePath);
      }
      if (userActions != null) {
        for (UserAction userAction : userActions) {
          createUserAction(userAction);
        }
      }
      getDao(Message.class).createOrUpdate(dataObject);
      if (nextMessagePath != null) {
        nextMessagePath._message = dataObject;
        getDao(NextMessagePath.class).update(nextMessagePath);
      }
      if (userActions != null) {
        for (UserAction userAction : userActions) {
          userAction._message = dataObject;
          getDao(UserAction.class).update(userAction);
        }
      }
    } catch (SQLException e) {
      Log.w(TAG, "Failed to create " + className, e);
    }
  }

  /**
   * Follows the same order as createMessage. TimeOfDay, DynamicMessageText (with its wrappers) and
   * each FrameOrder are saved before the section, and each FrameOrder is stamped with the
   * section's name. After the section exists, TimeOfDay and DynamicMessageText receive a _section
   * back-reference and are written again.
   */
  public void createSection(Section dataObject) {
    String className = dataObject.getClass().getSimpleName();
    try {
      List<FrameOrder> frameOrderList = dataObject.frameOrder;
      TimeOfDay timeOfDay = dataObject.timeOfDay;
      DynamicMessageText dynamicMessageText = dataObject.dynamicMessageText;
      if (timeOfDay != null) {
        getDao(TimeOfDay.class).createOrUpdate(timeOfDay);
      }
      if (dynamicMessageText != null) {
        Log.d(TAG, "Creating dynamicMessageText for: " + dynamicMessageText);
        createDynamicMessageText(dynamicMessageText);
      }
      if (frameOrderList != null) {
        for (FrameOrder frameOrder : frameOrderList) {
          frameOrder.sectionName = dataObject.name;
          getDao(FrameOrder.class).createOrUpdate(frameOrder);
        }
      }
      getDao(Section.class).createOrUpdate(dataObject);
      if (dynamicMessageText != null) {
        dynamicMessageText._section = dataObject;
        getDao(DynamicMessageText.class).update(dynamicMessageText);
      }
      if (timeOfDay != null) {
        timeOfDay._section = dataObject;
        getDao(TimeOfDay.class).createOrUpdate(timeOfDay);
      }
      if (frameOrderList != null) {
        for (FrameOrder frameOrder : frameOrderList) {
          getDao(FrameOrder.class).update(frameOrder);
        }
      }
    } catch (SQLException e) {
      Log.w(TAG, "Failed to create " + className, e);
    }
  }

  /**
   * Applies createMessage's pattern one level down: save the action's messagePath, then the
   * action, then point the path back at the action through _userAction.
   */
  public void createUserAction(UserAction dataObject) {
    String className = dataObject.getClass().getSimpleName();
    try {
      NextMessagePath messagePath = dataObject.messagePath;
      if (messagePath != null) {
        getDao(NextMessagePath.class).createOrUpdate(messagePath);
      }
      getDao(UserAction.class).createOrUpdate(dataObject);
      if (messagePath != null) {
        messagePath._userAction = dataObject;
        getDao(NextMessagePath.class).update(messagePath);
      }
    } catch (SQLException e) {
      Log.w(TAG, "Failed to create " + className, e);
    }
  }

  /**
   * Returns a new list that is empty when the query fails, so callers never get null. Only the
   * table name is logged, not the exception.
   */
  public List<TimelineMessage> getTimelineMessages() {
    List<TimelineMessage> list = new ArrayList<>();
    try {
      list.addAll(getDao(TimelineMessage.class).queryForAll().list());
    } catch (SQLException e) {
      Log.e(TAG, "Failed to retrieve " + TimelineMessage.class.getSimpleName());
    }
    return list;
  }

  /**
   * Replaces stored script content with the given scripts in one transaction, leaving
   * TimelineMessage and Subscription rows untouched. The tables are dropped at most once: by the
   * script branch when script is non-null, otherwise by the bRollScript branch. All scripts given
   * in one call therefore end up stored together. With only onboardingScript given, nothing is
   * dropped, and its rows are merged into the existing content.
   */
  public void refreshScripts(
      QuartzScript script, @Nullable QuartzScript onboardingScript, QuartzScript bRollScript) {
    List<String> classesToKeep = Arrays.asList(CLASSES_TO_KEEP);
    // Filters ALL_TABLES by simple name against CLASSES_TO_KEEP. With 13 tables and 2 kept names,
    // this leaves 11 classes in ALL_TABLES order. Observable.from over an in-memory array emits on
    // the calling thread, so toBlocking().first() returns at once.
    List<Class> tablesToClear = Observable.from(ALL_TABLES)
        .filter(x -> !classesToKeep.contains(x.getSimpleName()))
        .toList()
        .toBlocking().first();
    Class[] tablesArray = tablesToClear.toArray(new Class[tablesToClear.size()]);
    try {
      SQLiteDatabase db = getWritableDatabase();
      db.beginTransaction();
      try {
        SQLiteDatabaseImpl sqLiteDatabase = new SQLiteDatabaseImpl(db);
        // Clearing comes before writing, so rows from the previous script that are absent from the
        // new one do not remain.
        if (script != null) {
          TableUtils.dropTables(sqLiteDatabase, true, tablesArray);
          TableUtils.createTablesIfNotExists(sqLiteDatabase, tablesArray);
          createQuartzScript(script);
        }

        if (bRollScript != null) {
          // When script was given too, its tables were just cleared and hold what it wrote.
          if (script == null) {
            TableUtils.dropTables(sqLiteDatabase, true, tablesArray);
          }
          // Needed whichever branch did the dropping. If the tables already exist, this call
          // changes nothing.
          TableUtils.createTablesIfNotExists(sqLiteDatabase, tablesArray);
          createQuartzScript(bRollScript);
        }

        // Onboarding content never clears tables. It is written last, over whatever the branches
        // above left, and createOrUpdate overwrites any row whose id matches.
        if (onboardingScript != null) {
          TableUtils.createTablesIfNotExists(sqLiteDatabase, tablesArray);
          createQuartzScript(onboardingScript);
        }
        // Reached only if no SQLException escaped. Otherwise endTransaction rolls back the drops
        // and every write made in this call.
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } catch (SQLException e) {
      Log.e(TAG, "Exception in refreshScripts", e);
    }
  }

  /**
   * Returns null both when no frame has that id and when the query fails.
   */
  public Frame getFrameById(String frameId) {
    Frame result;
    try {
      result = getDao(Frame.class).queryForId(frameId);
    } catch (SQLException e) {
      Log.e(TAG, "Error querying for frameId: " + frameId);
      result = null;
    }
    return result;
  }

  /**
   * Looks up by the Message table's integer id, whereas getMessageByFrameAndMessageId matches the
   * frameId and messageId columns. Returns null on a miss or an error.
   */
  public Message getMessageById(int messageId) {
    Message result = null;
    try {
      result = getDao(Message.class).queryForId(messageId);
    } catch (SQLException e) {
      Log.e(TAG, "Error querying for message id: " + messageId);
    }
    return result;
  }

  /**
   * Requires both ids: if either is null, returns null without querying. Otherwise returns the
   * first row whose frameId and messageId columns equal the arguments, or null when none match or
   * the query fails.
   */
  public Message getMessageByFrameAndMessageId(String frameId, String messageId) {
    Message result = null;
    if (frameId == null || messageId == null) {
      result = null;
    } else {
      try {
        Where<Message> query = new Where<>(getDao(Message.class));
        query.and().eq("frameId", frameId).eq("messageId", messageId);
        List<Message> messages = query.query().list();
        if (messages.size() > 0) {
          result = messages.get(0);
          Log.d(TAG,
              "getMessageByFrameAndMessageId() found message: " + result.messageId + " " + result.frameId);
        } else {
          Log.w(TAG, "No message found with messageId: " + messageId + " and frameId: " + frameId);
        }
      } catch (SQLException e) {
        Log.d(TAG, "Error querying frames", e);
      }
    }

    return result;
  }

  /**
   * Per-message failures are caught and logged inside saveMessage, so they do not roll back the
   * other messages in this transaction.
   */
  public void saveMessages(List<TimelineMessage> timelineMessages) {
    SQLiteDatabase db = getWritableDatabase();
    db.beginTransaction();
    try {
      for (TimelineMessage message : timelineMessages) {
        Log.d(TAG, "Storing message: " + message);
        saveMessage(message);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * createOrUpdate inserts a new row or overwrites one with the same id, so saving the same
   * message twice leaves a single row.
   */
  public void saveMessage(TimelineMessage timelineMessage) {
    try {
      getDao(TimelineMessage.class).createOrUpdate(timelineMessage);
    } catch (SQLException e) {
      Log.e(TAG, "Error saving message: " + timelineMessage);
    }
  }

  /**
   * Returns an empty list, not null, when the query fails.
   */
  public List<Section> getSections() {
    List<Section> result;
    try {
      result = getDao(Section.class).queryForAll().list();
    } catch (SQLException e) {
      Log.e(TAG, "Failed to query for all sections", e);
      result = new ArrayList<>();
    }
    return result;
  }

  /**
   * Returns an empty list, not null, when the query fails.
   */
  public List<FrameOrder> getFrameOrders() {
    List<FrameOrder> result;
    try {
      result = getDao(FrameOrder.class).queryForAll().list();
    } catch (SQLException e) {
      Log.e(TAG, "Failed to query for all frameorders", e);
      result = new ArrayList<>();
    }
    return result;
  }

  @Nullable
  public TimeOfDay getNewestTimeOfDay() {
    TimeOfDay result = null;
    try {
      result = Observable.from(getDao(TimeOfDay.class).queryForAll().list())
          .toBlocking()
          .lastOrDefault(null);
    } catch (SQLException e) {
      Log.e(TAG, "Failed to query for timeOfDay object", e);
    }
    return result;
  }

  /**
   * This method will replace the current display ad message with the message passed to it.
   * Will verify that the messageType of the passed in object is "adDivider".
   * Will log a message if the message does not match that string
   */
  public void updateDisplayAdMessage(TimelineMessage messageToUpdate) {
    // The check ignores case, so "AdDivider" passes. The query below, however, uses the argument's
    // messageType exactly as given.
    if (!"adDivider".equalsIgnoreCase(messageToUpdate.messageType)) {
      Log.w(TAG, "Message is not an ad divider. Will not update. Got message: " + messageToUpdate);
    } else {
      try {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
          Dao<TimelineMessage> daoMessages = getDao(TimelineMessage.class);
          // get all ads that are not the one we're updating
          Where<TimelineMessage> query = new Where<>(daoMessages);
          query.and()
              .eq("messageType", messageToUpdate.messageType)
              .ne("_id", messageToUpdate._id);
          // The deletions and the update share one transaction, so a failure part way through
          // leaves the old ads in place.
          List<TimelineMessage> oldAds = query.query().list();
          if (oldAds.size() > 0) {
            for (TimelineMessage oldAd : oldAds) {
              Log.d(TAG, "Deleting old ad: " + oldAd);
              daoMessages.delete(oldAd);
            }
          }
          Log.d(TAG, "Updating ad message: " + messageToUpdate);
          daoMessages.update(messageToUpdate);
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
      } catch (SQLException e) {
        Log.e(TAG, "Unable to update message: " + messageToUpdate, e);
      }
    }
  }

  /**
   * Unlike the other readers, this method returns null rather than an empty result when the query
   * fails, so callers must check before subscribing. All frames are loaded into memory before the
   * Observable is built.
   */
  public Observable<Frame> getFrames() {
    Observable<Frame> result;
    try {
      result = Observable.from(getDao(Frame.class).queryForAll().list());
    } catch (SQLException e) {
      Log.e(TAG, "Unable to query for frames: ", e);
      result = null;
    }
    return result;
  }

  public void saveSubscription(Subscription subscription) {
    try {
      getDao(Subscription.class).createOrUpdate(subscription);
    } catch (SQLException e) {
      Log.e(TAG, "Error saving subscription: " + subscription);
    }
  }

  /**
   * The topic name is passed as the primary key. Returns null on a miss or an error.
   */
  public Subscription getSubscriptionById(String topicName) {
    Subscription subscription;
    try {
      subscription = getDao(Subscription.class).queryForId(topicName);
    } catch (SQLException e) {
      Log.e(TAG, "Failed to find subscription for topic name: " + topicName);
      subscription = null;
    }
    return subscription;
  }

  /**
   * Failures are logged and ignored, so the caller cannot tell whether the row was removed.
   */
  public void deleteSubscription(Subscription subscription) {
    try {
      getDao(Subscription.class).delete(subscription);
    } catch (SQLException e) {
      Log.e(TAG, "Error deleting subscription: " + subscription);
    }
  }

  /**
   * Returns an empty list, not null, when the query fails.
   */
  public List<Subscription> getSubscriptions() {
    List<Subscription> list = new ArrayList<>();
    try {
      list.addAll(getDao(Subscription.class).queryForAll().list());
    } catch (SQLException e) {
      Log.e(TAG, "Failed to retrieve " + Subscription.class.getSimpleName());
    }
    return list;
  }
}
