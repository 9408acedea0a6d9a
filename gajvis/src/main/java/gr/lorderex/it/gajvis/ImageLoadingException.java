/*
 * Checked IOException subtype with only a message, thrown by the UIUtils image loaders.
 */
package gr.lorderex.it.gajvis;

import java.io.IOException;

public final class ImageLoadingException extends IOException
{
    public ImageLoadingException(String msg) { super(msg); }
}
