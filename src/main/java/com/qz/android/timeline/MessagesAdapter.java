/*
 * Displays a chat-style timeline of TimelineMessage items as incoming text, linked text, image,
 * outgoing text, typing-indicator and ad-divider rows in a RecyclerView. getItemViewType maps each
 * item's messageType string to a view-type constant. onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder passes the position to that holder, which reads the
 * shared items list and routes taps to the presenter. The list is replaced by setMessages or
 * extended at the end by addMessage and addTypingView, each followed by its notify call;
 * removeTypingView relies on the typing row being last. Image rows size themselves from screen
 * dimensions that are fetched once from the presenter and cached in adapter fields.
 */
package com.qz.android.timeline;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qz.android.R;
import com.qz.android.models.TimelineMessage;
import com.qz.android.ui.UiUtils;
import com.qz.android.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final String TAG = MessagesAdapter.class.getSimpleName();

    /**
     * View-type ids that getItemViewType, onCreateViewHolder and onBindViewHolder use to pair an
     * item with its layout and holder class.
     */
    public static final int MSG_INCOMING_TEXT = 0;
    public static final int MSG_INCOMING_LINKED = 1;
    public static final int MSG_INCOMING_IMAGE = 2;
    public static final int MSG_OUTGOING_TEXT = 3;
    public static final int MSG_TYPING = 4;
    public static final int MSG_DIVIDER_AD = 5;
    public static final int MSG_FRAME_AD = 6;

    /**
     * One instance is reused by every addTypingView call, so calling it twice without
     * removeTypingView puts the same object in the list twice.
     */
    private final TimelineMessage typingMessageModel = new TimelineMessage("typing");
    final TimelinePresenter presenter;
    /**
     * Holders read this list by bind position. setMessages stores the caller's list itself, so
     * later changes the caller makes to that list appear here without any notify call.
     */
    private List<TimelineMessage> items;
    /**
     * Divisors are applied to the screen size from the presenter. For a 1080x1920 screen they give
     * a 720 px maximum width, a 568 px minimum width (1080 / 1.9 = 568.4, truncated) and a 640 px
     * maximum height.
     */
    public static final double MAX_WIDTH_DIVISOR = 1.5;
    public static final double MIN_WIDTH_DIVISOR = 1.9;
    public static final int MAX_HEIGHT_DIVISOR = 3;
    /**
     * A value of -1 means the limits are not computed yet. setImageViewLayoutParams fills all
     * three on the first image bind and never recomputes them afterwards.
     */
    private int maxImageWidth = -1;
    private int maxImageHeight = -1;
    private int minImageWidth = -1;

    public MessagesAdapter(TimelinePresenter presenter) {
        this.presenter = presenter;
        // Starting with an empty list lets addMessage and addTypingView work before setMessages is
        // ever called.
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the view layout params from the
        // RecyclerView, while the RecyclerView still attaches the view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case MSG_INCOMING_LINKED:
                view = inflater.inflate(R.layout.incoming_linked_message, parent, false);
                viewHolder = new LinkedMessageViewHolder(view);
                break;
            case MSG_INCOMING_IMAGE:
                view = inflater.inflate(R.layout.incoming_image_message, parent, false);
                viewHolder = new ImageMessageViewHolder(view);
                break;
            case MSG_OUTGOING_TEXT:
                view = inflater.inflate(R.layout.outgoing_text_message, parent, false);
                viewHolder = new OutgoingTextMessageViewHolder(view);
                break;
            case MSG_TYPING:
                view = inflater.inflate(R.layout.bot_typing_message, parent, false);
                viewHolder = new TypingMessageViewHolder(view);
                break;
            case MSG_DIVIDER_AD:
                view = inflater.inflate(R.layout.display_ad_divider, parent, false);
                viewHolder = new DividerMessageViewHolder(view);
                break;
            // Any view type not listed, including MSG_FRAME_AD, gets the incoming text layout and
            // holder.
            case MSG_INCOMING_TEXT:
            default:
                view = inflater.inflate(R.layout.incoming_text_message, parent, false);
                viewHolder = new TextMessageViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        TimelineMessage item = items.get(position);
        String messageType = item.messageType;
        // Unknown message types fall back to the typing view
        int viewType = MSG_TYPING;
        // The comparisons ignore case, so "TEXT" and "text" both give MSG_INCOMING_TEXT. A null
        // messageType matches nothing, because equalsIgnoreCase returns false for null, and so it
        // falls back to MSG_TYPING.
        if ("text".equalsIgnoreCase(messageType)) {
            viewType = MSG_INCOMING_TEXT;
        } else if ("linkedText".equalsIgnoreCase(messageType)) {
            viewType = MSG_INCOMING_LINKED;
        } else if ("image".equalsIgnoreCase(messageType)) {
            viewType = MSG_INCOMING_IMAGE;
        } else if ("outgoingText".equalsIgnoreCase(messageType)) {
            viewType = MSG_OUTGOING_TEXT;
        } else if ("typing".equalsIgnoreCase(messageType)) {
            viewType = MSG_TYPING;
        } else if ("adDivider".equalsIgnoreCase(messageType)) {
            viewType = MSG_DIVIDER_AD;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own view type, rather than recomputing it from the position,
        // guarantees that each cast matches the holder class onCreateViewHolder built.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case MSG_INCOMING_TEXT: {
                TextMessageViewHolder textMessageViewHolder = (TextMessageViewHolder) holder;
                textMessageViewHolder.configure(position);
                break;
            }
            case MSG_INCOMING_LINKED: {
                LinkedMessageViewHolder linkedMessageViewHolder = (LinkedMessageViewHolder) holder;
                linkedMessageViewHolder.configure(position);
                break;
            }
            case MSG_INCOMING_IMAGE: {
                ImageMessageViewHolder imageMessageViewHolder = (ImageMessageViewHolder) holder;
                imageMessageViewHolder.configure(position);
                break;
            }
            case MSG_OUTGOING_TEXT: {
                OutgoingTextMessageViewHolder outgoingTextViewHolder = (OutgoingTextMessageViewHolder) holder;
                outgoingTextViewHolder.configure(position);
                break;
            }
            case MSG_TYPING: {
                TypingMessageViewHolder typingViewHolder = (TypingMessageViewHolder) holder;
                // Typing rows never read their item. The animation restarts on every bind, and
                // onViewRecycled stops it again.
                typingViewHolder.startAnimation();
                break;
            }
            case MSG_DIVIDER_AD: {
                DividerMessageViewHolder dividerViewHolder = (DividerMessageViewHolder) holder;
                dividerViewHolder.configure(position);
                break;
            }
            default:
                Log.d(MessagesAdapter.class.getSimpleName(), "Unhandled in onBindViewholder:" + viewType);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only typing holders carry a running animation, so they are the only rows that need
        // cleanup when recycled.
        if (holder.getItemViewType() == MSG_TYPING) {
            TypingMessageViewHolder typingViewHolder = (TypingMessageViewHolder) holder;
            typingViewHolder.stopAnimation();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void addTypingView() {
        items.add(typingMessageModel);
        // The new item sits at the last index: with 5 existing items it is added at index 5, and
        // that index is reported.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes the last item whatever it is, so the typing indicator must still be the newest item
     * when this is called; an empty list is left as it is.
     */
    public void removeTypingView() {
        // With 3 items the index is 2. With an empty list it is -1, and the method returns before
        // calling remove.
        int index = items.size() - 1;
        if (index == -1) {
            return;
        }
        items.remove(index);
        notifyItemRemoved(index);
    }

    public void setMessages(List<TimelineMessage> items) {
        Log.d(TAG, "setMessages: " + items);
        // The list is replaced without any per-item diff, so every visible row is rebound.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addMessage(TimelineMessage item) {
        Log.d(TAG, "addMessage: " + item);
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Incoming text view holder
     */
    class TextMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public TextMessageViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.incoming_message_text);
        }

        public TextView getTextView() {
            return textView;
        }

        /**
         * Configures view for a particular position.
         */
        public void configure(int position) {
            // The long-click lambda captures this message object, and each rebind installs a fresh
            // listener for the new position's message. Returning true consumes the long click.
            final TimelineMessage textMessage = items.get(position);
            getTextView().setText(textMessage.text);
            itemView.setOnLongClickListener(v -> {
                presenter.onTextMessageLongClicked(textMessage);
                return true;
            });
        }
    }

    /**
     * Image incoming message ViewHolder
     *
     */
    class ImageMessageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView caption;
        /**
         * progressLayout (loading), imageContainer (loaded) and imageFailed (error) are
         * alternative states. loadImageMessage, onResourceReady and showImageFailed each leave
         * exactly one of them visible.
         */
        ViewGroup progressLayout;
        ViewGroup imageFailed;
        private TextView imageFailedText;
        private TextView imageFailedEmoji;
        ViewGroup imageContainer;
        private ImageView imageFrame;
        /**
         * The ripple overlay forwards its clicks to itemView.callOnClick, so a tap on it runs
         * whatever click listener the row currently has.
         */
        final View ripple;

        public ImageMessageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.incoming_message_image);
            caption = (TextView) itemView.findViewById(R.id.incoming_image_caption);
            progressLayout = (FrameLayout) itemView.findViewById(R.id.image_progress);
            imageFailed = (LinearLayout) itemView.findViewById(R.id.image_load_failed);
            imageFailedText = (TextView) itemView.findViewById(R.id.image_failed_text);
            imageFailedEmoji = (TextView) itemView.findViewById(R.id.image_failed_emoji);
            imageContainer = (FrameLayout) itemView.findViewById(R.id.image_container);
            imageFrame = (ImageView) itemView.findViewById(R.id.image_frame);
            ripple = itemView.findViewById(R.id.ripple);
        }

        public TextView getCaption() {
            return caption;
        }

        public ImageView getImageView() {
            return imageView;
        }

        /**
         * Configures view for a particular position.
         */
        public void configure(int position) {
            final TimelineMessage imageMessage = items.get(position);
            if (imageMessage != null) {
                setCaption(imageMessage);
                // Both dimensions must be nonzero. This also keeps setImageViewLayoutParams from
                // dividing by zero. The URL must also pass URLUtil.isValidUrl; if either check
                // fails, the broken-image state is shown.
                final boolean imageSizeDefined = imageMessage.imageWidth != 0 && imageMessage.imageHeight != 0;
                final boolean imageUrlDefined = URLUtil.isValidUrl(imageMessage.imageUrl);
                if (imageSizeDefined && imageUrlDefined) {
                    setImageViewLayoutParams(imageMessage);
                    loadImageMessage(imageMessage);
                } else {
                    // A recycled holder drops the earlier message's load and taps.
                    Glide.clear(imageView);
                    itemView.setOnClickListener(null);
                    itemView.setOnLongClickListener(null);
                    ripple.setOnLongClickListener(null);
                    // No retry tap is set in this branch, unlike a failed load, so tapping the row
                    // does nothing.
                    showImageFailed(imageFailed.getContext().getString(R.string.image_failed_broken));
                    imageFailedText.setText(R.string.image_failed_broken);
                }
            }
        }

        private void setCaption(final TimelineMessage imageMessage) {
            final String captionText = imageMessage.caption;
            // A null or empty caption is set to GONE so it takes no space, and a recycled holder
            // cannot show the previous message's caption.
            if (!TextUtils.isEmpty(captionText)) {
                caption.setText(captionText);
                caption.setVisibility(View.VISIBLE);
            } else {
                caption.setVisibility(View.GONE);
            }
        }

        private void setImageViewLayoutParams(TimelineMessage imageMessage) {
            // Only the width is checked against -1, because all three limits are always assigned
            // together.
            if (maxImageWidth == -1) {
                ScreenInfo screenInfo = presenter.getScreenInfo();
                maxImageWidth = (int) (screenInfo.width / MAX_WIDTH_DIVISOR);
                maxImageHeight = screenInfo.height / MAX_HEIGHT_DIVISOR;
                minImageWidth = (int) (screenInfo.width / MIN_WIDTH_DIVISOR);
            }
            final int originalWidth = imageMessage.imageWidth;
            final int originalHeight = imageMessage.imageHeight;
            int showWidth = originalWidth;
            int showHeight = originalHeight;
            // Landscape images are capped by width, and square or portrait images by height,
            // keeping the aspect ratio with integer division. A 2000x1000 image on a 1080x1920
            // screen becomes 720x360, and 720 is at least the 568 minimum, so that size stands.
            if (originalWidth > originalHeight) {
                if (originalWidth > maxImageWidth) {
                    showWidth = maxImageWidth;
                }
                showHeight = ((showWidth * originalHeight) / originalWidth);
            } else {
                if (originalHeight > maxImageHeight) {
                    showHeight = maxImageHeight;
                }
                showWidth = ((showHeight * originalWidth) / originalHeight);
            }
            // The minimum width overrides the height cap. A 600x1200 image is first capped to
            // 320x640 (640 * 600 / 1200), then widened to 568, and its height becomes 568 * 1200 /
            // 600 = 1136.
            if (showWidth < minImageWidth) {
                showWidth = minImageWidth;
                showHeight = ((showWidth * originalHeight) / originalWidth);
            }
            // The image, its frame and the progress layout get the same box, so the row has its
            // final size while loading. These casts depend on imageView and imageFrame sitting in
            // a FrameLayout and progressLayout sitting in a LinearLayout.
            final FrameLayout.LayoutParams imageViewLayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            imageViewLayoutParams.height = showHeight;
            imageViewLayoutParams.width = showWidth;
            final FrameLayout.LayoutParams imageFrameLayoutParams = (FrameLayout.LayoutParams) imageFrame.getLayoutParams();
            imageFrameLayoutParams.height = showHeight;
            imageFrameLayoutParams.width = showWidth;
            final LinearLayout.LayoutParams progressLayoutParams = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
            progressLayoutParams.height = showHeight;
            progressLayoutParams.width = showWidth;
        }

        final void loadImageMessage(final TimelineMessage imageMessage) {
            // The row resets to the loading state before each request. This also runs when the
            // retry tap set in onException calls this method again.
            imageContainer.setVisibility(View.GONE);
            imageFailed.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.SOURCE caches the downloaded original data. SIZE_ORIGINAL decodes
            // the image at full size, leaving scaling to the layout params set earlier.
            // into(imageView) replaces any earlier request on this view, which matters for
            // recycled holders.
            Glide.with(imageView.getContext())
                    .load(imageMessage.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(final Exception e, final String model,
                                                   final Target<GlideDrawable> target, final boolean isFirstResource) {
                            // On failure, tapping the row (or the ripple, which forwards to it)
                            // retries the same message. Returning false lets Glide go on with its
                            // normal failure handling on the target.
                            Log.w(TAG, "Failed to load image: " + imageMessage.imageUrl, e);
                            showImageFailed(imageFailed.getContext().getString(com.qz.android.R.string.image_failed_text));
                            ripple.setOnClickListener(v -> itemView.callOnClick());
                            itemView.setOnClickListener(v -> loadImageMessage(imageMessage));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final GlideDrawable resource, final String model,
                                                       final Target<GlideDrawable> target, final boolean isFromMemoryCache,
                                                       final boolean isFirstResource) {
                            // Only once the image is ready are taps and long taps routed to the
                            // presenter. Long taps are wired on both the ripple and the row.
                            // Returning false lets Glide still put the drawable into imageView.
                            imageContainer.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                            imageFailed.setVisibility(View.GONE);
                            ripple.setOnClickListener((v -> itemView.callOnClick()));
                            ripple.setOnLongClickListener((v -> {
                                presenter.onImageMessageLongClicked(imageMessage);
                                return true;
                            }));
                            itemView.setOnClickListener(v -> presenter.onImageMessageClicked(imageMessage));
                            itemView.setOnLongClickListener(v -> {
                                presenter.onImageMessageLongClicked(imageMessage);
                                return true;
                            });
                            return false;
                        }
                    })
                    .into(imageView);
        }

        /**
         * This is shared by load failures and messages without a usable size or URL. The emoji
         * text comes from an integer resource via UiUtils.
         */
        final void showImageFailed(final String errorText) {
            imageFailed.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);
            imageFailedText.setText(errorText);
            imageFailedEmoji.setText(UiUtils.getEmojiByUnicode(imageFailed.getResources(), R.integer.image_failed_emoji));
        }
    }

    class LinkedMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private TextView caption;
        private View ripple;

        public LinkedMessageViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.incoming_linked_message_text);
            this.caption = (TextView) itemView.findViewById(R.id.incoming_linked_message_caption);
            this.ripple = itemView.findViewById(R.id.ripple);
        }

        public TextView getTextView() {
            return textView;
        }

        public TextView getCaption() {
            return caption;
        }

        /**
         * Configures view for a particular position.
         */
        public void configure(int position) {
            final TimelineMessage item = items.get(position);
            if (item != null) {
                getTextView().setText(item.text);
                // The caption is chosen in order: the message's caption, else display text derived
                // from its url, else null, so a recycled holder never keeps a stale caption.
                if (!TextUtils.isEmpty(item.caption)) {
                    getCaption().setText(item.caption);
                } else if (!TextUtils.isEmpty(item.url)) {
                    getCaption().setText(UrlUtils.getDisplayTextFromUrl(item.url));
                } else {
                    getCaption().setText(null);
                }
                // Ripple clicks are forwarded to the row's own listener, so both lead to
                // onLinkedMessageClicked. Long clicks are wired separately on each and consumed by
                // returning true.
                ripple.setOnClickListener((v -> itemView.callOnClick()));
                ripple.setOnLongClickListener((v -> {
                    presenter.onLinkedMessageLongClicked(item);
                    return true;
                }));
                itemView.setOnClickListener((view) -> presenter.onLinkedMessageClicked(item));
                itemView.setOnLongClickListener((view -> {
                    presenter.onLinkedMessageLongClicked(item);
                    return true;
                }));
            }
        }
    }

    public class OutgoingTextMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public OutgoingTextMessageViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.outgoing_message_text);
        }

        public TextView getTextView() {
            return textView;
        }

        /**
         * Configures view for a particular position.
         */
        public void configure(int position) {
            final TimelineMessage item = items.get(position);
            if (item != null) {
                // Outgoing rows set only their text and get no click handling.
                getTextView().setText(item.text);
            }
        }
    }

    private class TypingMessageViewHolder extends RecyclerView.ViewHolder {

        private ImageView typingAnimation;

        public TypingMessageViewHolder(View itemView) {
            super(itemView);
            this.typingAnimation = (ImageView) itemView.findViewById(R.id.bot_typing_animation);
        }

        public void stopAnimation() {
            // Clearing the background detaches the drawable that startAnimation installed.
            this.typingAnimation.setBackground(null);
        }

        public void startAnimation() {
            // A drawable is loaded from resources on every bind, and the cast requires
            // typing_animation to be an animation drawable. selectDrawable(0) rewinds it to the
            // first frame before start, so each rebind plays from the beginning.
            AnimationDrawable animationDrawable =
                    (AnimationDrawable) ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.typing_animation, null);
            typingAnimation.setBackground(animationDrawable);
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
        }
    }

    class DividerMessageViewHolder extends RecyclerView.ViewHolder {

        private ImageView adImage;

        public DividerMessageViewHolder(View itemView) {
            super(itemView);
            adImage = (ImageView) itemView.findViewById(R.id.divider_ad_image);
        }

        public ImageView getAdImage() {
            return adImage;
        }

        public void configure(int position) {
            TimelineMessage adMessage = items.get(position);
            if (adMessage != null) {
                // Only emptiness is checked here, not URLUtil.isValidUrl as image rows do.
                String adImageUrl = adMessage.imageUrl;
                // Without an image URL the ad image is hidden and the row takes no clicks.
                if (TextUtils.isEmpty(adImageUrl)) {
                    adImage.setVisibility(View.GONE);
                    itemView.setOnClickListener(null);
                } else {
                    adImage.setVisibility(View.VISIBLE);
                    // This load uses Glide's default caching and sizing, and the click listener
                    // captures this ad message for the presenter.
                    Glide.with(adImage.getContext()).load(adMessage.imageUrl).into(adImage);
                    itemView.setOnClickListener((view) -> presenter.onDisplayAdClicked(adMessage));
                }
            }
        }
    }
}
