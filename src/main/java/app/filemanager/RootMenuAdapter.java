/*
 * Shows FileEntry menu rows from item_root, writing each name as text and choosing an icon by
 * matching words in the name; the "展开" and "收起" rows show an icon only.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

//菜单路径adapter适配器
public final class RootMenuAdapter extends ItemHolder {

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        BaseHolder itemView = (BaseHolder)holder;
        
        // The item must be a FileEntry with a non-null name, since every test below calls a method
        // on it.
        FileEntry rootMenuItem = (FileEntry)item;
        // Only the exact names "展开" and "收起" get empty text; a longer name containing them keeps
        // its text.
        if (rootMenuItem.name.equals("展开") || rootMenuItem.name.equals("收起")) {
            itemView.setText(R.id.v_pathName, "");
        } else {
            itemView.setText(R.id.v_pathName, rootMenuItem.name);
        }
        
        // The first matching test wins, mixing exact equals with contains and startsWith, so order
        // decides the icon. Example: "全盘扫描" contains "盘" and gets upan1 before the
        // startsWith("全盘") scan test is reached, while "全盘搜索" stops earlier at the "搜索" test with
        // search1. "拔出U盘" is tested before the generic "盘" case, "机型" and "提权" share suo4, "Down"
        // is case-sensitive, and names matching nothing get folder1.
        if(rootMenuItem.name.equals("设置"))
            itemView.setImage(R.id.v_ico, R.drawable.shezhi3);   
        else if(rootMenuItem.name.equals("机型"))
            itemView.setImage(R.id.v_ico, R.drawable.suo4);  
        else if(rootMenuItem.name.equals("反馈"))
            itemView.setImage(R.id.v_ico, R.drawable.fankui1);   
        else if(rootMenuItem.name.equals("提权"))
            itemView.setImage(R.id.v_ico, R.drawable.suo4);  
        else if(rootMenuItem.name.contains("搜索"))
            itemView.setImage(R.id.v_ico, R.drawable.search1);                        
        else if(rootMenuItem.name.equals("最新"))
            itemView.setImage(R.id.v_ico, R.drawable.newfile);   
        else if(rootMenuItem.name.contains("互传"))
            itemView.setImage(R.id.v_ico, R.drawable.share1);    
        else if(rootMenuItem.name.equals("新建"))
            itemView.setImage(R.id.v_ico, R.drawable.add1);
        else if(rootMenuItem.name.equals("根"))
            itemView.setImage(R.id.v_ico, R.drawable.root1);
        else if(rootMenuItem.name.contains("TF")||rootMenuItem.name.equals("内部存储"))
            itemView.setImage(R.id.v_ico, R.drawable.tf1);                
        else if(rootMenuItem.name.contains("拔出U盘"))
            itemView.setImage(R.id.v_ico, R.drawable.tp_close_usb);     
        else if(rootMenuItem.name.contains("盘"))
            itemView.setImage(R.id.v_ico, R.drawable.upan1);  
        else if(rootMenuItem.name.contains("展开"))
            itemView.setImage(R.id.v_ico, R.drawable.zhankai);  
        else if(rootMenuItem.name.contains("收起"))
            itemView.setImage(R.id.v_ico, R.drawable.shouqi);        
        else if(rootMenuItem.name.contains("批量"))
            itemView.setImage(R.id.v_ico, R.drawable.tp_pl1);
        else if(rootMenuItem.name.contains("清理"))
            itemView.setImage(R.id.v_ico, R.drawable.tp_cache3);
        else if(rootMenuItem.name.contains("删除") || rootMenuItem.name.contains("空目录"))
            itemView.setImage(R.id.v_ico, R.drawable.delete1);
        else if(rootMenuItem.name.contains("Down"))
            itemView.setImage(R.id.v_ico, R.drawable.tp_dir3);  
        else if(rootMenuItem.name.contains("收藏"))
            itemView.setImage(R.id.v_ico, R.drawable.tp_coll1); 
        else if(rootMenuItem.name.startsWith("扫描") || rootMenuItem.name.startsWith("刷新") || rootMenuItem.name.startsWith("全盘"))
            itemView.setImage(R.id.v_ico, R.drawable.tp_scan1);
        else
            itemView.setImage(R.id.v_ico, R.drawable.folder1);  
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses item_root.
        return new BaseHolder(R.layout.item_root,parent);
    }

}
