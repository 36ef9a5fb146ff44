package io.bidmachine.plus

/**
 * Where a shown banner sits on its Activity: Default at the bottom, Top at the top, both centred.
 */
enum class BannerPosition {
    /**
     * Both positions centre horizontally; only the vertical edge differs.
     */
    Default,
    Top,
}
