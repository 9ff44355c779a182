/*
 * Shows a list dialog for a post that copies its text or link to the clipboard, or shares either
 * through an ACTION_SEND plain-text intent. newInstance stores both strings in the arguments.
 * onCreateDialog reads them once, and the click lambda captures them. A null link selects the
 * text-only option array, but every tap still goes through the same four-way switch.
 */
package com.qz.android.timeline;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.qz.android.R;

public class TextShareDialogFragment extends DialogFragment {

    public static final String TAG = "TextShareDialogFragment";
    public static final String ARG_TEXT = "ARG_TEXT";
    public static final String ARG_LINK = "ARG_LINK";
    /**
     * Each constant must match its item's index in the chosen option array; any unmatched index
     * falls through to copying the text.
     */
    private static final int POSITION_COPY_TEXT = 0;
    private static final int POSITION_SHARE_TEXT = 1;
    private static final int POSITION_COPY_LINK = 2;
    private static final int POSITION_SHARE_LINK = 3;

    public static TextShareDialogFragment newInstance(String text, String link) {
        TextShareDialogFragment dialogFragment = new TextShareDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putString(ARG_LINK, link);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getResources().getString(R.string.share_text_title);
        String post = getArguments().getString(ARG_TEXT);
        String link = getArguments().getString(ARG_LINK);
        String[] content = link != null ?
                getResources().getStringArray(R.array.share_link_options) :
                getResources().getStringArray(R.array.share_text_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setItems(content, (dialog, position) -> {
                    // The clipboard service is looked up on every tap, including the share
                    // branches, which do not use it.
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    switch (position) {
                        case POSITION_SHARE_TEXT:
                            Intent shareTextIntent = new Intent();
                            shareTextIntent.setAction(Intent.ACTION_SEND);
                            shareTextIntent.putExtra(Intent.EXTRA_TEXT, post);
                            shareTextIntent.setType("text/plain");
                            // The send intent is started from the fragment directly, with no
                            // chooser wrapped around it.
                            startActivity(shareTextIntent);
                            break;
                        case POSITION_COPY_LINK:
                            // The clip's label is the app name and its content the link; it
                            // replaces whatever was on the clipboard.
                            ClipData copyLinkClipData = ClipData.newPlainText(getString(R.string.app_name), link);
                            clipboardManager.setPrimaryClip(copyLinkClipData);
                            Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                            break;
                        case POSITION_SHARE_LINK:
                            Intent shareLinkIntent = new Intent();
                            shareLinkIntent.setAction(Intent.ACTION_SEND);
                            shareLinkIntent.putExtra(Intent.EXTRA_TEXT, link);
                            shareLinkIntent.setType("text/plain");
                            startActivity(shareLinkIntent);
                            break;
                        case POSITION_COPY_TEXT:
                        default:
                            ClipData copyTextClipData = ClipData.newPlainText(getString(R.string.app_name), post);
                            clipboardManager.setPrimaryClip(copyTextClipData);
                            Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                    }
                });
        return builder.create();
    }
}
