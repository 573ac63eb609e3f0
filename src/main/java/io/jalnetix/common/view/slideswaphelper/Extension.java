/*
 * Lets a view holder report how far its row slides, a width that PlusItemSlideCallback reads to
 * limit the slide.
 */
package io.jalnetix.common.view.slideswaphelper;

/**
 * Implemented by a view holder whose row can slide open: how far, in pixels, the row slides to
 * reveal its actions (0 means it does not slide).
 */
public interface Extension {
    float getActionWidth();
}
