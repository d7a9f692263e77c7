package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Maps content keys to ids; stored as id/key pairs in a file in the cache directory. */
public final class ContentIndex {
  private final File file;
  private final Map<String, CachedContent> contents = new HashMap<>();
  private final Map<Integer, String> keys = new HashMap<>();

  public ContentIndex(File cacheDir) {
    this.file = new File(cacheDir, "content.index");
  }

  /** The content for key, created with a new id if there is none. */
  public CachedContent getContent(String key) {
    CachedContent content = contents.get(key);
    if (content == null) {
      int id = 0;
      while (keys.containsKey(id)) {
        id++;
      }
      content = add(id, key);
    }
    return content;
  }

  public String getKeyForId(int id) {
    return keys.get(id);
  }

  /** Adds the stored pairs to the ones in memory. */
  public void load() throws IOException {
    if (!file.exists()) {
      return;
    }
    try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
      for (int i = in.readInt(); i > 0; i--) {
        int id = in.readInt();
        String key = in.readUTF();
        if (!contents.containsKey(key) && !keys.containsKey(id)) {
          add(id, key);
        }
      }
    }
  }

  /** Writes a temporary file, then renames it over the index. */
  public void store() throws IOException {
    File temp = new File(file.getPath() + ".tmp");
    try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
      out.writeInt(keys.size());
      for (Map.Entry<Integer, String> entry : keys.entrySet()) {
        out.writeInt(entry.getKey());
        out.writeUTF(entry.getValue());
      }
    }
    if (!temp.renameTo(file)) {
      throw new IOException("Cannot store " + file);
    }
  }

  private CachedContent add(int id, String key) {
    CachedContent content = new CachedContent(id);
    contents.put(key, content);
    keys.put(id, key);
    return content;
  }
}
