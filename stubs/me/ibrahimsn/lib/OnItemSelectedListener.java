package me.ibrahimsn.lib;

/**
 * Stand-in for SmoothBottomBar's OnItemSelectedListener (not served by Maven Central): told the
 * index of the item the user picked.
 */
public interface OnItemSelectedListener {
    boolean onItemSelect(int pos);
}
