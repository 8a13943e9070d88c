package es.zensavia.transport.online;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class CallSites {

    /*
     * PRIVATE
     */

    /** Holds, per cell, the linked call site or the error met while linking it. */
    private static final class CallSiteLink {

        /*
         * Constants
         */

        private static final AtomicReferenceArray<CallSiteLink> cells = new AtomicReferenceArray<>(
                77);

        private static final CallSiteLink keep(final int cell, final Object value,
                final LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLink(value, error));
            return cells.get(cell);

        }


        /*
         * Attributes
         */

        private final Object value;

        private final LinkageError error;


        /*
         * Constructors
         */

        private CallSiteLink(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }


        /*
         * Methods
         */

        private Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }
    }

    private static Object site(final MethodHandle bootstrap, Object... arguments) {
        try {
            final Object made = bootstrap.invokeWithArguments(arguments);
            if (!(made instanceof CallSite)) {
                throw new ClassCastException();
            }
            if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                throw new WrongMethodTypeException();
            }
            return made;
        } catch (final Error error) {
            throw error;
        } catch (final Throwable thrown) {
            throw new BootstrapMethodError(thrown);
        }
    }

    private static Object constant(final MethodHandle bootstrap, Object... arguments) {
        try {
            if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                throw new BootstrapMethodError();
            }
            return MethodHandles.identity((Class<?>) arguments[2])
                    .invoke(bootstrap.invokeWithArguments(arguments));
        } catch (final Error error) {
            throw error;
        } catch (final Throwable thrown) {
            throw new BootstrapMethodError(thrown);
        }

    }

    private static LinkageError failure(final ReflectiveOperationException thrown) {
        if (thrown.getCause() instanceof LinkageError) {
            return (LinkageError) thrown.getCause();
        }
        LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
        if (thrown instanceof IllegalAccessException) {
            error = new IllegalAccessError(thrown.getMessage());
        }

        if (thrown instanceof NoSuchMethodException) {
            error = new NoSuchMethodError(thrown.getMessage());
        }

        if (thrown instanceof NoSuchFieldException) {
            error = new NoSuchFieldError(thrown.getMessage());
        }
        error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
        return error;
    }

    /** Rethrows any throwable without wrapping it. */
    private static <T extends Throwable> RuntimeException pass(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static StringBuilder appendPairFirst(final Object first, final Object second) {
        CallSiteLink link = CallSiteLink.cells.get(63);
        if (link == null) {
            try {
                link = CallSiteLink.keep(63,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", objectPairToStringBuilderType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(63, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static StringBuilder appendPairSecond(final Object first, final Object second) {
        CallSiteLink link = CallSiteLink.cells.get(64);
        if (link == null) {
            try {
                link = CallSiteLink.keep(64,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", objectPairToStringBuilderType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(64, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static boolean pairIsEqual(final Object first, final Object second) {
        CallSiteLink link = CallSiteLink.cells.get(65);
        if (link == null) {
            try {
                link = CallSiteLink.keep(65,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", objectPairToBooleanType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(65, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) link.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static String objectToStringA(final Object value) {
        CallSiteLink link = CallSiteLink.cells.get(66);
        if (link == null) {
            try {
                link = CallSiteLink.keep(66,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", objectToStringType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(66, null, error);
            }
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static String objectToStringB(final Object value) {
        CallSiteLink link = CallSiteLink.cells.get(67);
        if (link == null) {
            try {
                link = CallSiteLink.keep(67,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", objectToStringType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(67, null, error);
            }
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static StringBuilder appendPairThird(final Object first, final Object second) {
        CallSiteLink link = CallSiteLink.cells.get(68);
        if (link == null) {
            try {
                link = CallSiteLink.keep(68,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", objectPairToStringBuilderType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(68, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static String objectToStringC(final Object value) {
        CallSiteLink link = CallSiteLink.cells.get(69);
        if (link == null) {
            try {
                link = CallSiteLink.keep(69,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", objectToStringType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(69, null, error);
            }
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static Integer intToIntegerA(final int value) {
        CallSiteLink link = CallSiteLink.cells.get(70);
        if (link == null) {
            try {
                link = CallSiteLink.keep(70,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", intToIntegerType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(70, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static Integer intToIntegerB(final int value) {
        CallSiteLink link = CallSiteLink.cells.get(71);
        if (link == null) {
            try {
                link = CallSiteLink.keep(71,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", intToIntegerType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(71, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static Object objectToObject(final Object value) {
        CallSiteLink link = CallSiteLink.cells.get(72);
        if (link == null) {
            try {
                link = CallSiteLink.keep(72,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", objectToObjectType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(72, null, error);
            }
        }
        try {
            return (Object) ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static Map pairToMap(final Object first, final Object second) {
        CallSiteLink link = CallSiteLink.cells.get(73);
        if (link == null) {
            try {
                link = CallSiteLink.keep(73,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", pairToMapType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(73, null, error);
            }
        }
        try {
            return (Map) ((CallSite) link.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static Object pairToObject(final Object first, final Object second) {
        CallSiteLink link = CallSiteLink.cells.get(74);
        if (link == null) {
            try {
                link = CallSiteLink.keep(74,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", pairToObjectType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(74, null, error);
            }
        }
        try {
            return (Object) ((CallSite) link.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static String objectAndArrayToString(final Object value, final Object[] values) {
        CallSiteLink link = CallSiteLink.cells.get(75);
        if (link == null) {
            try {
                link = CallSiteLink.keep(75,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", objectAndArrayToStringType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(75, null, error);
            }
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(value, values);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static String objectToStringD(final Object value) {
        CallSiteLink link = CallSiteLink.cells.get(76);
        if (link == null) {
            try {
                link = CallSiteLink.keep(76,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", objectToStringType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(76, null, error);
            }
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

}
