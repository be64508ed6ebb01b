/*
 * Fills a TvRecyclerView with device facts: brand, model, Android version, ABIs, CPU, Wi-Fi MAC,
 * RAM and swap, and IP rows, plus a separate text line for /data space. onCreate adds rows to one
 * InfoAdapter in a fixed order, reading Build fields, shell commands (getprop, /proc/cpuinfo, df,
 * /proc/meminfo) and network interfaces. Shell and network probes that fail or can't be parsed end
 * in empty catch blocks, which leaves their rows out. It ends by adding two pending rows and
 * starting a thread whose task holds the same adapter.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import collection.ListUtils;
import app.dbcheck.CallbackAdapter;
import app.filemanager.InfoAdapter;
import app.filemanager.InfoItem;
import app.shell.ShellResult;
import app.shell.ShellCommand;
import strings.StringUtils;
import app.util.AppUtils;
import app.util.UtilHolder;
import app.util.Formats;

import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public final class DeviceInfoDialog extends BaseDialog {
    public DeviceInfoDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_info);
    }

    /**
     * Callers pass kB values read from /proc/meminfo. The value is divided by 1024 once or twice
     * and tagged k, M or G with two decimals: 512 gives 512.00k, 2048 gives 2.00M and 3906252
     * gives 3.73G. String.format follows the default locale, so the decimal mark can be a comma.
     */
    public static String formatSize(double num) {
        String result;
        if (num < 1024.0) {
            result = String.format("%.2f", num).concat("k");
        } else if (num < 1024.0 * 1024.0) {
            result = String.format("%.2f", num / 1024.0).concat("M");
        } else {
            result = String.format("%.2f", num / 1024.0 / 1024.0).concat("G");
        }
        return result;
    }

    @Override
	public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        TvRecyclerView v_list = findViewById(R.id.v_list);
        v_list.setLayoutManager(new V7LinearLayoutManager(context, 1, false));

        // Rows show in the order addItem is called below, and the getprop step compares against
        // whichever row was added last, so the ABI rows must stay right before it.
        final InfoAdapter adapter = new InfoAdapter();
        v_list.setAdapter(adapter);
		
		// 检测耗时操作开始
        context.getResources().getDisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay();
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        // Equal values, or a placeholder manufacturer, give one name; otherwise both are joined,
        // e.g. brand abc and manufacturer xyz give abc、xyz.
        if(brand.equals(manufacturer)) {
            adapter.addItem(new InfoItem("品牌", brand, false));
        } else if(manufacturer.equals("未知") || manufacturer.equals("unknown") || manufacturer.equals("null")) {
            adapter.addItem(new InfoItem("品牌", brand, false));
        } else {
            brand = StringUtils.concat(brand, "、", manufacturer);
            adapter.addItem(new InfoItem("品牌", brand, false));
        }

        String product = Build.PRODUCT;
        if (product.equals("未知") || product.equals("null")) {
        }
        if (product.equals("unknown")) {
        }
        String board = Build.BOARD;
        if (board.equals("未知") || board.equals("null")) {
        }
        if (board.equals("unknown")) {
        }
        String model = Build.MODEL;
        // Placeholder models become an empty string, but the model row is still added, so it can
        // show blank.
        if (model.equals("未知") || model.equals("null")) {
            model = "";
        }
        if (model.equals("unknown")) {
            model = "";
        }
        adapter.addItem(new InfoItem("型号", model, false));

        int sdkInt = android.os.Build.VERSION.SDK_INT;
        String version = "Android" + AppUtils.sdkVersionName(sdkInt) + " (API:" + String.valueOf(sdkInt) + ")";
        adapter.addItem(new InfoItem("系统", version, false));

        if (Build.VERSION.SDK_INT >= 21) {
            String cpu_abi = "";
            String[] supported_abis = Build.SUPPORTED_ABIS;
            // Joins all supported ABIs with commas: the first is kept as is and each later one is
            // appended, e.g. [arm64-v8a, armeabi-v7a] gives arm64-v8a,armeabi-v7a.
            for (String str : supported_abis) {
                if (!cpu_abi.isEmpty()) {
                    str = StringUtils.concat(cpu_abi, ",", str);
                }
                cpu_abi = str;
            }

            adapter.addItem(new InfoItem("可装", cpu_abi, false));
        } else {
            String cpu_abi = Build.CPU_ABI;
            adapter.addItem(new InfoItem("架构", cpu_abi, false));
        }

        ShellResult shellResult;
        List<String> result;
        shellResult = ShellCommand.cmd("getprop ro.product.cpu.abi").exec();
        if (shellResult.isSuccess()) {
            result = shellResult.getOutput();
            if (result.size() > 0) {
                // The last row here is the ABI row just added, and the getprop value gets its own
                // row only when it differs. For example, arm64-v8a against arm64-v8a,armeabi-v7a
                // adds a row, while an identical value adds nothing.
                if (! result.get(0).equals(((InfoItem) ListUtils.elementAt(adapter.itemCount() - 1, adapter.items)).value)) {
                    adapter.addItem(new InfoItem("架构", result.get(0), false));
                }
            }
        }

        shellResult = ShellCommand.cmd("cat /proc/cpuinfo").exec();
        if (shellResult.isSuccess()) {
            result = shellResult.getOutput();
            String s1 = "";
            String s2 = "";
            for (String s : result) {
                // "rocessor" matches both processor and Processor lines, and the "name" test keeps
                // out model name lines. Each match overwrites s1, so s1 ends with the value from
                // the last such line.
                if (s.contains("rocessor") && !s.contains("name")) {
                    try {
                        String str = s.substring(s.indexOf(":") + 1);
                        s1 = str.trim();
                    } catch (Exception e) {
                    }
                } else if (s.contains("model name")) {
                    try {
                        String str = s.substring(s.indexOf(":") + 1);
                        s2 = str.trim();
                    } catch (Exception e) {
                    }
                }
            }
            if (!s1.isEmpty()) {
                try {
                    // Core indices start at 0, so the last index plus one is the count, e.g.
                    // processor : 7 gives 8 cores. A non-numeric last match throws here, and then
                    // no CPU row is added, model name included.
                    int i = Integer.valueOf(s1) + 1;
                    String info = Build.HARDWARE + " (" + i + "核心)";
                    adapter.addItem(new InfoItem("CPU", info, false));
					
                    if (!s2.isEmpty()) {
                        adapter.addItem(new InfoItem("CPU", s2, false));
                    }
                } catch (Exception e) {
                }
            }
        }

        String macAddress = "";
        // The labelled block lets a usable wlan0 address leave early with break findMac; every
        // other path, exceptions included, falls through to the WifiManager lookup.
        findMac: {
            try {
                List<NetworkInterface> localInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface netInt : localInterfaces){
                    if (netInt.getName().equalsIgnoreCase("wlan0")){
                        byte[] macBytes = netInt.getHardwareAddress();
                        if (macBytes == null) {
                          // A wlan0 without a hardware address throws, so the catch ends the
                          // interface scan and control reaches the fallback.
                          throw new Exception("");
                        } else {
                          StringBuilder sb = new StringBuilder();
                          for (byte b : macBytes) {
                            // Formatter adds 256 to a negative Byte for %X, so each byte gives
                            // exactly two hex digits plus a colon; the trailing colon is removed
                            // afterwards.
                            sb.append(String.format("%02X:",b));
                          }
                          if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                          }
                          macAddress = sb.toString();
                          // The 02:00:00:00:00:00 value counts as no address: it is turned into
                          // "null" and the scan continues without breaking out.
                          if(macAddress.contains("02:00:00:00:00:00")) {
                            macAddress = "null";
                          }
                          if (!macAddress.equals("null")) {
                            break findMac;
                          }
                        }
                    }
                }
            } catch (Exception ex) {
            }

            // no usable wlan0 address: fall back to the WifiManager
            WifiManager wifiService = (WifiManager) context.getApplicationContext().getSystemService(
              Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiService.getConnectionInfo();
            // getMacAddress can return null; both null and the placeholder become "null", which
            // the check below skips.
            macAddress = wifiInfo.getMacAddress();
            if (macAddress == null || "02:00:00:00:00:00".equals(macAddress.trim())) {
              macAddress = "null";
            } else {
              macAddress = macAddress.trim();
            }
        }
        
		// An empty hardware address array leaves "" and still exits the block early, so both ""
		// and "null" must be filtered here.
		if (!macAddress.isEmpty() && !macAddress.equals("null")) {
            adapter.addItem(new InfoItem("MAC", macAddress, false));
        }
		
        TextView v_ts = findViewById(R.id.v_ts);
        v_ts.setVisibility(View.GONE);
        // The storage line stays hidden unless df succeeds and its second output line, the first
        // after the header, splits into exactly six fields.
        shellResult = ShellCommand.cmd("df -h /data/").exec();
        if (shellResult.isSuccess()) {
            try {
                String df = (String) shellResult.getOutput().get(1);
                Log.e("获取应用可用空间", df);
                // df pads columns with runs of spaces. Replacing until no double space is left
                // turns each run into one, so split(" ") gives one field per column.
                while (df.contains("  ")) {
                    df = df.replace("  ", " ");
                }
                String[] array = df.split(" ");
                // With six fields, index 1 is size, 2 used, 3 available and 4 use percent, e.g.
                // "/dev/x 50G 20G 30G 40% /data" shows 50G, 20G(40%) and 30G.
                if(array.length == 6) {
                   v_ts.setVisibility(View.VISIBLE);
                   v_ts.setText("应用可用空间：" + array[1] + "   已用：" + array[2] + "(" + array[4] + ")   剩余：" + array[3]);				
                }
            } catch (Exception e) {
            }
        }

        try {
            // A missing key leaves its variable null, and parseDouble then throws, which the catch
            // below absorbs. Without MemTotal or MemAvailable no memory row appears; without
            // SwapTotal or SwapFree the RAM row stays but no swap row is added.
            result = ShellCommand.cmd("cat /proc/meminfo").exec().getOutput();
            String MemTotal = null;
            String MemAvailable = null;
            String SwapTotal = null;
            String SwapFree = null;
            for (String meminfo : result) {
                String str = meminfo.trim();
                if (str.contains("MemTotal")) {
                    // The text between the colon and the last space is the number without its kB
                    // unit, e.g. "MemTotal:  3906252 kB" gives 3906252.
                    MemTotal = str.substring(str.indexOf(":") + 1, str.lastIndexOf(" "));
                    MemTotal = MemTotal.trim();
                } else if (str.contains("MemAvailable")) {
                    MemAvailable = str.substring(str.indexOf(":") + 1, str.lastIndexOf(" "));
                    MemAvailable = MemAvailable.trim();
                } else if (str.contains("SwapTotal")) {
                    SwapTotal = str.substring(str.indexOf(":") + 1, str.lastIndexOf(" "));
                    SwapTotal = SwapTotal.trim();
                } else if (str.contains("SwapFree")) {
                    SwapFree = str.substring(str.indexOf(":") + 1, str.lastIndexOf(" "));
                    SwapFree = SwapFree.trim();
                }
            }
            // Used is total minus available, e.g. 3906252 and 1953126 kB give 3.73G (已用: 1.86G).
            String value = formatSize(Double.parseDouble(MemTotal)) + " (已用: " + formatSize(Double.parseDouble(MemTotal) - Double.parseDouble(MemAvailable)) + ")";
            adapter.addItem(new InfoItem("真内存", value, false));
            if (Double.parseDouble(SwapTotal) > 0) {
                value = formatSize(Double.parseDouble(SwapTotal)) + " (已用: " + formatSize(Double.parseDouble(SwapTotal) - Double.parseDouble(SwapFree)) + ")";
                adapter.addItem(new InfoItem("虚内存", value, false));
            }
        } catch (Exception e) {
        }
		
		// 检测耗时操作结束
		DecimalFormat format = Formats.decimalFormat;

        // The external IP and location rows go in with a pending text before the thread starts,
        // and the thread's task receives the adapter through CallbackAdapter.
        String ip = UtilHolder.instance.getLocalIp();
        adapter.addItem(new InfoItem("内网IP", ip, false));
        adapter.addItem(new InfoItem("外网IP", "查询中", false));
        adapter.addItem(new InfoItem("IP位置", "查询中", false));

        androidx.fragment.app.w_2 task = new androidx.fragment.app.w_2(14);
        task.H = new CallbackAdapter(4, adapter);
		new Thread(new androidx.activity.j_2(13, task)).start();
    }
}
