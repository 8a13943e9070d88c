package es.zensavia.transport.online;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Map;

/*
 * Call-site helpers that link lazily through a shared bootstrap and then invoke the
 * linked target. A failed link is remembered in its cell and rethrown on each call.
 */
public class OnlineTransport {

    private static StringBuilder appendFirst(Object a0, Object a1) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToStringBuilderType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(32, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static StringBuilder appendSecond(Object a0, Object a1) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToStringBuilderType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(33, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static boolean isSame(Object a0, Object a1) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(34, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static String stringOfFirst(Object a0) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(35, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static String stringOfSecond(Object a0) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(36, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static StringBuilder appendThird(Object a0, Object a1) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToStringBuilderType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(37, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static String stringOfThird(Object a0) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(38, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static Integer integerOfFirst(int a0) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntegerType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(39, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType intToIntegerType() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    private static Integer integerOfSecond(int a0) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntegerType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(40, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static Object objectOf(Object a0) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(41, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static Map mapOf(Object a0, Object a1) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairToMapType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(42, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType pairToMapType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    private static Object objectOfPair(Object a0, Object a1) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairToObjectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(43, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType pairToObjectType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static String stringOfArgs(Object a0, Object[] a1) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringArgsType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(44, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static String stringOfFourth(Object a0) {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(45, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static void consume(Object a0) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(46, null, e);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType objectToVoidType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static String stringOfFifth(Object a0) {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(47, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }
}
