/*
 * Shows FileEntry drive rows from item_wp_path, writing the name as text and picking an icon from
 * words found in that name.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

//磁盘adapter适配器
public final class DrivePathAdapter extends ItemHolder {
    
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        BaseHolder itemView = (BaseHolder)holder;
        
        FileEntry diskItem = (FileEntry)item;
        itemView.setText(R.id.v_name, diskItem.name);
        
        // First match wins, so order matters: "拔出U盘" also contains "盘" and must be tested before
        // the generic "盘" case to get tp_close_usb, and a name with both "TF" and "盘" gets tf1.
        // Names matching nothing get folder1.
        if(diskItem.name.contains("TF")||diskItem.name.equals("内部存储"))
            itemView.setImage(R.id.v_ico, R.drawable.tf1);                
        else if(diskItem.name.contains("拔出U盘"))
            itemView.setImage(R.id.v_ico, R.drawable.tp_close_usb);     
        else if(diskItem.name.contains("盘"))
            itemView.setImage(R.id.v_ico, R.drawable.upan1);       
        else if(diskItem.name.contains("批量"))
            itemView.setImage(R.id.v_ico, R.drawable.tp_pl1);
        else
            itemView.setImage(R.id.v_ico, R.drawable.folder1);  
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_wp_path,parent);
    }

}
