/*
 * Shows a plain list of the device's images from MediaStore, newest first, each row labelled with
 * its display name. Tapping a row builds the image's content URI from the row id and returns it as
 * a FileItem under "file.item" with RESULT_OK, then closes the screen.
 */
package chat.argentina.gallery;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import app.BaseActivity;
import files.FileItem;

/** Lists the device's pictures (MediaStore) and returns the picked one as a FileItem under "file.item". */
public class ActivityGallery extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // The cursor must include _id because cursor adapters use it as the row id; date_added
        // DESC puts the newest images first.
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
                getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"_id", "_display_name"}, null, null, "date_added DESC"),
                new String[]{"_display_name"}, new int[]{android.R.id.text1}, 0));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // id is the row's _id, so appending it to the images collection URI gives that image's
            // content URI.
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            setResult(RESULT_OK, new Intent().putExtra("file.item", new FileItem(uri)));
            finish();
        });
        setContentView(list);
    }
}
