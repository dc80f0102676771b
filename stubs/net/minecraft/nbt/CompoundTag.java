// Stand-in for the game's compound tag: named tags in insertion order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public int getId() {
        return 10;
    }

    // put
    public void m_128365_(String key, Tag value) {
        tags.put(key, value);
    }

    // putInt
    public void m_128405_(String key, int value) {
        tags.put(key, IntTag.m_128679_(value));
    }

    // putString
    public void m_128359_(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    // getString: "" when absent.
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag t ? t.value() : "";
    }

    // contains, with a type id.
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == type;
    }

    // getList: the stored list when its elements are of the type, else a new empty one.
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type))
            return list;
        return new ListTag();
    }

    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
