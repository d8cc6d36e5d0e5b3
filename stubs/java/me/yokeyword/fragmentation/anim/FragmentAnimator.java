/**
 * Stand-in for Fragmentation's FragmentAnimator: the animation of fragment changes. The stand-in
 * runs fragment changes without animation, so it carries nothing.
 */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
