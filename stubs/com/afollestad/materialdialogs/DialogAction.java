/* Stand-in for material-dialogs' DialogAction (its 0.9.x library can't run here): the button pressed. */
package com.afollestad.materialdialogs;

/**
 * Only POSITIVE exists here; the library also has NEUTRAL and NEGATIVE.
 */
public enum DialogAction { POSITIVE }
