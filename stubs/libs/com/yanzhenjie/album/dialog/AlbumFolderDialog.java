// Stand-in for the Album library fork (com.yanzhenjie.album): list of the folders with their image counts; a
// tap closes it and reports the folder's position.
package com.yanzhenjie.album.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yanzhenjie.album.entity.AlbumFolder;
import com.yanzhenjie.album.impl.OnCompatItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolderDialog extends Dialog {
    public AlbumFolderDialog(Context context, int toolbarColor, int navigationBarColor, List<AlbumFolder> albumFolders,
                             final OnCompatItemClickListener itemClickListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        List<String> names = new ArrayList<>();
        for (AlbumFolder folder : albumFolders) names.add(folder.getName() + " (" + folder.getImages().size() + ")");
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setSelector(new ColorDrawable(toolbarColor & 0x55FFFFFF));
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            itemClickListener.onItemClick(view, position);
        });
        setContentView(listView);
        if (getWindow() != null) getWindow().setNavigationBarColor(navigationBarColor);
    }
}
