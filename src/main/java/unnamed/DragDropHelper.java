/*
 * Both methods accept a drop the same way. They first request drag-and-drop permissions from the
 * activity for the event. They then feed the clip into the view's receive-content path, marked as
 * a drag-and-drop source, and always return true. handleDropWithSelection first moves the text
 * cursor to the point under the drop.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

public final class DragDropHelper {
    public static boolean handleDropWithSelection(DragEvent event, TextView view, Activity activity) {
        // request access to the dragged content
        activity.requestDragAndDropPermissions(event);

        // set the destination of the insertion based on the touched location
        int index = view.getOffsetForPosition(event.getX(), event.getY());
        // The batch edit groups the cursor move and the insertion into one change, and the finally
        // block ends it even if the cast or the receive throws.
        view.beginBatchEdit();

        try {
            // Throws ClassCastException if the view's text is not a Spannable.
            Spannable text = (Spannable) view.getText();
            Selection.setSelection(text, index);
            ClipData clip = event.getClipData();
            ViewCompat.performReceiveContent(view, new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_DRAG_AND_DROP).build());
            return true;
        }
        finally {
            view.endBatchEdit();
        }
    }
    public static boolean handleDrop(DragEvent event, View view, Activity activity) {
        // request access to the dragged content
        activity.requestDragAndDropPermissions(event);

        ClipData clip = event.getClipData();
        ViewCompat.performReceiveContent(view, new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_DRAG_AND_DROP).build());
        return true;
    }
}
