/*
 * Binds one permission row: title, permission name, description and a "等级：" risk line, then a
 * state label and button text chosen from status, granted and checked. State colours are read
 * through App.instance resources, so App.instance must be set before any bind.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.base.App;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class PermissionAdapter  extends ItemHolder {

    @Override
    public void onBindHolder(RecyclerView.ViewHolder consumer, int viewType, Object itemObj) {
        BaseHolder holder = (BaseHolder) consumer;
        PermissionItem item = (PermissionItem) itemObj;
        holder.setText(R.id.v_name, item.title);
        holder.setText(R.id.v_class, item.permission);
        holder.setText(R.id.v_description, item.description);
        holder.setText(R.id.v_level, "等级：" + item.riskLabel);

        // An empty status means the state text comes from granted alone; a non-empty status shows
        // as-is whenever the permission is not granted.
        if(item.status.isEmpty()){
            TextView view = ((TextView) holder.findView(R.id.v_state));
            if(item.granted){
                view.setText("已允许");
                view.setTextColor(App.instance.getResources().getColor(R.color.color_1));
            }else{
                view.setText("未授权");
                view.setTextColor(App.instance.getResources().getColor(R.color.color_10));
            }

            // When checked is false the button offers "系统抉择"; when it is true it offers the
            // opposite of the current grant. For example, granted false and checked true give
            // state "未授权" and button "允许".
            if(item.status.isEmpty() && (!item.checked))
            {
                holder.setText(R.id.v_btn, "系统抉择");
            }else{
                holder.setText(R.id.v_btn, item.granted ? "拒绝" : "允许");
            }
        }else{
            TextView view = ((TextView) holder.findView(R.id.v_state));
            // With a status set, the button offers the opposite of granted, whatever checked
            // holds.
            if(item.granted){
                view.setText("已允许");
                view.setTextColor(App.instance.getResources().getColor(R.color.color_1));
                holder.setText(R.id.v_btn, "拒绝");
            }else{
                if(!item.status.isEmpty()){
                    view.setText(item.status);
                }else{
                    view.setText("不知道");
                }
                view.setTextColor(App.instance.getResources().getColor(R.color.color_10));
                holder.setText(R.id.v_btn,  "允许");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_permission, parent);
    }
}
