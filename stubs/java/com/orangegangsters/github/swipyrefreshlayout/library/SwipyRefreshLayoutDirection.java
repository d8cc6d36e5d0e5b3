package com.orangegangsters.github.swipyrefreshlayout.library;

/**
 * Stand-in for SwipyRefreshLayout's direction: where a pull may start a refresh (TOP: pull down
 * at the top, BOTTOM: pull up at the end, BOTH, or NONE), and which edge a refresh came from. The
 * order matches the srl_direction layout attribute's values.
 */
public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH, NONE
}
