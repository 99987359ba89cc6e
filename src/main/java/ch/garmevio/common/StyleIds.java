/*
 * Two constants, each equal to the R.style field of the same name.
 */
package ch.garmevio.common;

/**
 * Styles of the common library's dialogs, as aapt numbers them in R.style.
 */
public final class StyleIds {
    public static final int Dialog_No_Border = R.style.Dialog_No_Border;
    public static final int Theme_Garmevio_Dialog = R.style.Theme_Garmevio_Dialog;
}
