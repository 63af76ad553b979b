package com.example.baselib.util.datahelp;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataHelpTest {
    /** A bean whose getter getOffset has "set" inside its name. */
    public static class User {
        private String name;
        private Integer age;
        private Integer offset;

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public Integer getAge() { return age; }

        public void setAge(Integer age) { this.age = age; }

        public Integer getOffset() { return offset; }

        public void setOffset(Integer offset) { this.offset = offset; }
    }

    private static User user(String name, Integer age, Integer offset) {
        User user = new User();
        user.name = name;
        user.age = age;
        user.offset = offset;
        return user;
    }

    public static class Other {
        public String name = "kept";
        public String homePort;

        public void setName(String name) { this.name = name; }

        public void setHomePort(String homePort) { this.homePort = homePort; }
    }

    /** A bean with a boolean read by an is-getter. */
    public static class Flag {
        private boolean active;

        public boolean isActive() { return active; }

        public void setActive(boolean active) { this.active = active; }
    }

    @Test
    public void dataUtilsTurnsAnObjectIntoAMapAndBack() {
        Map<String, Object> map = DataUtils.ConvertObjToMap(user("Tom", 3, 20));
        assertEquals("{age=3, name=Tom, offset=20}", new TreeMap<>(map).toString());
        User back = (User) DataUtils.ConvertMaptoObj(map, User.class.getName(), new User());
        assertEquals("[User],name:Tom,age:3,offset:20", MClass.superToString(back));
    }

    @Test
    public void dataUtilsEdgeCases() {
        assertNull(DataUtils.ConvertObjToMap(null));
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", "Ann");
        map.put("age", "not an Integer");
        User user = (User) DataUtils.ConvertMaptoObj(map, User.class.getName(), user(null, 7, null));
        assertEquals("[User],name:Ann,age:7,offset:null", MClass.superToString(user));
        map.clear();
        map.put("homePort", "青岛");
        assertEquals("青岛", ((Other) DataUtils.ConvertMaptoObj(map, Other.class.getName(), new Other())).homePort);
    }

    @Test
    public void mClassReadsFieldsByNameListsThemAndCopiesThroughAccessors() {
        User tom = user("Tom", 3, 20);
        assertEquals("3", MClass.superGetMethod(tom, "age"));
        assertEquals("{age=3, name=Tom}", new TreeMap<>(MClass.getKeyAndValue(tom, "name;age")).toString());
        assertEquals("[User],name:Tom,age:3,offset:20", MClass.superToString(tom));

        User copy = new User();
        MClass.superCopyIn(tom, copy);
        assertEquals("[User],name:Tom,age:3,offset:20", MClass.superToString(copy));
        Flag on = new Flag(), copied = new Flag();
        on.setActive(true);
        MClass.superCopyIn(on, copied);
        assertTrue(copied.isActive());
    }

    @Test
    public void mClassUnknownOrNullFieldsGiveEmptyTextAndOtherClassesAreNotCopied() {
        User nameless = user(null, 3, null);
        assertEquals("", MClass.superGetMethod(nameless, "name"));
        assertEquals("", MClass.superGetMethod(nameless, "Age"));
        assertEquals("{age=3, nope=}", new TreeMap<>(MClass.getKeyAndValue(nameless, ";age;;nope;")).toString());
        assertTrue(MClass.getKeyAndValue(nameless, null).isEmpty());

        Other other = new Other();
        MClass.superCopyIn(user("Tom", 3, null), other);
        MClass.superCopyIn(null, other);
        assertEquals("kept", other.name);
    }

    @Test
    public void ioUtilsCopiesTheWholeStreamAndClosesBoth() throws IOException {
        byte[] data = new byte[2500];
        Arrays.fill(data, 1000, 2500, (byte) 7);
        final boolean[] closed = new boolean[2];
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        IOUtils.CopyStream(new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public void close() {
                closed[0] = true;
            }
        }, new FilterOutputStream(sink) {
            @Override
            public void close() {
                closed[1] = true;
            }
        });
        assertArrayEquals(data, sink.toByteArray());
        assertArrayEquals(new boolean[]{true, true}, closed);
    }
}
