package video.events;

/**
 * A utility class to aid in interpreting video renderer events.
 */
public final class VideoEventUtil {

    /**
     * Takes a frame processing offset report for the video listener; this implementation does
     * nothing with it.
     *
     * @param videoRendererListener The listener, may be {@code null}.
     * @param totalProcessingOffsetUs The sum of the time offsets for the processed frames.
     * @param frameCount The number of frames included in the {@code totalProcessingOffsetUs}.
     */
    public static void dispatchFrameProcessingOffset(
            VideoRendererListener videoRendererListener,
            long totalProcessingOffsetUs,
            int frameCount) {}
}
