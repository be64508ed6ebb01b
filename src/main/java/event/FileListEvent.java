package event;

import java.util.ArrayList;

/**
 * Bus event for the file screens. Types -2/-1 a U盘 ejected/mounted at {@code path}, 1 the
 * storage scan finished, 8 a file received at {@code path}, 9 a folder listed ({@code items}
 * and the breadcrumb {@code entries}), 10 reload the open folder, 12 drop rows whose files are
 * gone.
 */
public final class FileListEvent {
   public final int type;
   public String path;
   public ArrayList items;
   public ArrayList entries;

   public FileListEvent(int type) {
      this.type = type;
   }

   public FileListEvent(int type, String path) {
      this.type = type;
      this.path = path;
   }
}
