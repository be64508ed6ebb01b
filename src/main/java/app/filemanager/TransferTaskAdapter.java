/*
 * Shows RequestState transfer tasks from item_wp_task. onBindHolder fills rows only for mode 2: it
 * picks a file icon from the name of targetResultAlt, writes that name, a destination-and-size
 * line, the status text colored by its wording, and a button that appears only when hint is
 * non-empty.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.config.RequestState;
import app.util.AppUtils;
import app.util.UtilHolder;
import app.adapter.ItemHolder;
import app.holder.BaseHolder;

import java.text.DecimalFormat;

// 功能：传输任务适配器
// 说明：文件传输任务展示适配器，显示传输任务列表，包括文件名、大小、传输状态和按钮文本
public final class TransferTaskAdapter extends ItemHolder {
    /**
     * 绑定传输任务数据到视图
     * @param holder 传输任务ViewHolder，提供findView/setText/setImage等方法
     * @param position 当前传输任务在列表中的位置索引
     * @param item 传输任务数据对象（RequestState类型），包含传输方向、文件信息、状态等
     */
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item) {    
        BaseHolder itemView = (BaseHolder)holder;
        
        RequestState task = (RequestState)item;
        
        // 只有类型2的任务显示详细信息
        switch (task.mode) {
            // Mode 1 and any mode other than 2 set nothing, so a reused holder keeps the views of
            // whatever task it showed before.
            case 1:
                break;
            // Icon checks run in order and stop at the first true result: isApkFile gives tp_apk2,
            // isVideoFile tp, isAudioFile mp4, isDocumentFile music, isCompressedFile rar, and
            // anything else tp_file2.
            case 2:
                // 设置文件图标
                if(AppUtils.isApkFile(task.targetResultAlt.name))
                    itemView.setImage(R.id.v_file_ico, R.drawable.tp_apk2);           
                else if(AppUtils.isVideoFile(task.targetResultAlt.name))
                    itemView.setImage(R.id.v_file_ico, R.drawable.tp);   
                else if(AppUtils.isAudioFile(task.targetResultAlt.name))
                    itemView.setImage(R.id.v_file_ico, R.drawable.mp4);     
                else if(AppUtils.isDocumentFile(task.targetResultAlt.name))
                    itemView.setImage(R.id.v_file_ico, R.drawable.music);   
                else if(AppUtils.isCompressedFile(task.targetResultAlt.name))
                    itemView.setImage(R.id.v_file_ico, R.drawable.rar);     
                else
                    itemView.setImage(R.id.v_file_ico, R.drawable.tp_file2);   

            
                // 设置文件名
                itemView.setText(R.id.v_file_name, task.targetResultAlt.name);
            
                // 设置目标路径 - 远程目标目录
                String targetPath = task.target.value;
                // Example: "上传到：" + remote target folder path + "   大小：" + formatted size of
                // targetResultAlt.
                String displayPath = "上传到：" + targetPath +
                   "   大小：" + AppUtils.formatSize(task.targetResultAlt.size); // 格式化文件大小
               itemView.setText(R.id.v_text_toDir, displayPath);
               
                // 设置文件传输状态显示（通过v_text_state文本视图）
                android.widget.TextView v_text_state = (android.widget.TextView) itemView.findView(R.id.v_text_state);
                // 读取共享格式对象，确保其所在类已初始化
                DecimalFormat sharedFormat = UtilHolder.decimalFormat;
                // 根据传输文本设置不同的颜色
                if (task.text.equals("上传完成") || task.text.contains("下载完成")) {
                    // "上传完成" must match exactly while "下载完成" may appear anywhere, giving color_1;
                    // text starting with "上传中" or "下载中" gets color_13; all else gets color_2.
                    // Example: "下载中 45%" is color_13, but "上传完成!" falls through to color_2.
                    v_text_state.setTextColor(UtilHolder.instance.context.getResources().getColor(R.color.color_1)); //完成
                } else if (task.text.startsWith("上传中") || task.text.startsWith("下载中")) {
                    v_text_state.setTextColor(UtilHolder.instance.context.getResources().getColor(R.color.color_13)); //传输中
                } else {
                    v_text_state.setTextColor(UtilHolder.instance.context.getResources().getColor(R.color.color_2)); //其他状态
                }
                v_text_state.setText(task.text); 
                
                // 设置按钮状态显示 - 仅当hint不为空时显示
                android.widget.TextView v_btn_state = (android.widget.TextView) itemView.findView(R.id.v_btn_state);
                // hint must not be null, since isEmpty is called on it. A non-empty hint shows
                // v_btn_state with that text and an empty one hides it with GONE, so rebinding
                // clears a button left by an earlier task.
                if (!task.hint.isEmpty()) {
                    // 如果hint不为空，显示按钮，只有当按钮当前隐藏时才设置显示
                    if (v_btn_state.getVisibility() != android.view.View.VISIBLE) {
                        v_btn_state.setVisibility(android.view.View.VISIBLE);
                    }
                    v_btn_state.setText(task.hint); // 设置按钮文本内容
                } else {
                    // 如果hint为空，隐藏按钮
                    v_btn_state.setVisibility(android.view.View.GONE);
                }
                break;
            }
        
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses item_wp_task.
        return new BaseHolder(R.layout.item_wp_task,parent);
    }

}
