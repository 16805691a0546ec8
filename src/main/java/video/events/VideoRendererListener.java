package video.events;

import com.google.android.exoplayer2.Format;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.decoder.DecoderCounters;

/**
 * A listener for video renderer events.
 */
public interface VideoRendererListener {


    /**
     * Called to report the summed processing offset of a number of frames.
     *
     * @param totalProcessingOffsetUs The sum of the time offsets for the reported frames.
     * @param frameCount The number of frames included in the {@code totalProcessingOffsetUs}.
     */
    void onVideoFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount);

    /**
     * Called when the video decoder has been initialized.
     *
     * @param name The decoder name.
     * @param initializedTimestampMs The time at which initialization finished.
     * @param initializationDurationMs The time taken to initialize the decoder in milliseconds.
     */
    void onVideoDecoderInitialized(
            String name, long initializedTimestampMs, long initializationDurationMs);

    /**
     * Called when the format of the media being consumed by the video renderer changes.
     *
     * @param format The new format.
     */
    void onVideoInputFormatChanged(Format format);

    /**
     * Called to report the number of frames dropped by the renderer.
     *
     * @param count The number of dropped frames.
     * @param elapsedMs The duration in milliseconds over which the frames were dropped.
     */
    void onDroppedFrames(int count, long elapsedMs);

    /**
     * Called when a frame has been rendered for the first time to the given surface.
     *
     * @param output The surface to which a frame has been rendered.
     */
    void onRenderedFirstFrame(Surface output);


    /**
     * Called when the video decoder is disabled.
     *
     * @param counters {@link DecoderCounters} that has been updated with any counts
     *     accumulated up to this point.
     */
    void onVideoDisabled(DecoderCounters counters);

    /**
     * Called when the renderer is enabled.
     *
     * @param counters {@link DecoderCounters} that's being populated.
     */
    void onVideoEnabled(DecoderCounters counters);

    /**
     * Called each time there's a change in the size of the video being rendered.
     *
     * @param width The video width in pixels.
     * @param height The video height in pixels.
     * @param unappliedRotationDegrees The clockwise rotation in degrees that still has to be applied.
     * @param pixelWidthHeightRatio The width to height ratio of each pixel.
     */
    void onVideoSizeChanged(
            int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    /** Dispatches events to the listener by posting them to the handler. */
    final class EventDispatcher {

        /**
         * Null exactly when listener is null, so every dispatch method below becomes a no-op
         * without a listener.
         */
        public final Handler handler;
        public final VideoRendererListener listener;

        public EventDispatcher(
                Handler handler, VideoRendererListener listener) {
            // A listener without a handler fails here at construction, not at the first event.
            // Without a listener, any handler passed in is dropped.
            this.handler = listener != null ? Assertions.checkNotNull(handler) : null;
            this.listener = listener;
        }

        /**
         * Every dispatch posts to the handler and returns at once. The listener runs later on the
         * handler's thread, so callers must not assume it has seen the event.
         */
        public void decoderInitialized(
                String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            if (handler != null) {
                handler.post(
                        () ->
                                notifyDecoderInitialized(
                                        decoderName, initializedTimestampMs, initializationDurationMs));
            }
        }

        /**
         * Counters are brought up to date on the caller's thread before posting, even when nothing
         * is posted. Delivery repeats the update on the handler's thread.
         */
        public void videoDisabled(DecoderCounters decoderCounters) {
            decoderCounters.ensureUpdated();
            if (handler != null) {
                handler.post(() -> notifyVideoDisabled(decoderCounters));
            }
        }

        public void droppedFrames(int droppedFrameCount, long elapsedMs) {
            if (handler != null) {
                handler.post(() -> notifyDroppedFrames(droppedFrameCount, elapsedMs));
            }
        }

        /**
         * The same DecoderCounters instance is handed over without a copy, so the listener sees
         * counts added after this call.
         */
        public void videoEnabled(DecoderCounters decoderCounters) {
            if (handler != null) {
                handler.post(() -> notifyVideoEnabled(decoderCounters));
            }
        }

        public void inputFormatChanged(Format romChecker) {
            if (handler != null) {
                handler.post(() -> notifyInputFormatChanged(romChecker));
            }
        }

        public void renderedFirstFrame(Surface surface) {
            if (handler != null) {
                handler.post(() -> notifyRenderedFirstFrame(surface));
            }
        }

        public void frameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {
            if (handler != null) {
                handler.post(() -> notifyFrameProcessingOffset(totalProcessingOffsetUs, frameCount));
            }
        }

        /**
         * Arguments are captured when the call is made. Posts run in order, so the listener
         * receives size changes in call order.
         */
        public void videoSizeChanged(
                int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (handler != null) {
                handler.post(
                        () ->
                                notifySizeChanged(
                                        width, height, unappliedRotationDegrees, pixelWidthHeightRatio));
            }
        }

        /**
         * notify methods run only from posted lambdas, which exist only when handler and therefore
         * listener are non-null. castNonNull relies on that.
         */
        private void notifyDecoderInitialized(
                String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            Util.castNonNull(listener)
                    .onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }

        private void notifyVideoDisabled(DecoderCounters decoderCounters) {
            decoderCounters.ensureUpdated();
            Util.castNonNull(listener).onVideoDisabled(decoderCounters);
        }

        private void notifyDroppedFrames(int droppedFrameCount, long elapsedMs) {
            Util.castNonNull(listener).onDroppedFrames(droppedFrameCount, elapsedMs);
        }

        private void notifyVideoEnabled(DecoderCounters decoderCounters) {
            Util.castNonNull(listener).onVideoEnabled(decoderCounters);
        }

        private void notifyInputFormatChanged(Format romChecker) {
            Util.castNonNull(listener).onVideoInputFormatChanged(romChecker);
        }

        private void notifyRenderedFirstFrame(Surface surface) {
            Util.castNonNull(listener).onRenderedFirstFrame(surface);
        }

        private void notifyFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {
            Util.castNonNull(listener).onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount);
        }

        private void notifySizeChanged(
                int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            Util.castNonNull(listener)
                    .onVideoSizeChanged(
                            width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }
}
