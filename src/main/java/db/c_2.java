/*
 * Abstract source of an int through b(), with a shared default instance a whose b() forwards to
 * the instance held in b. That instance is obtained from wa.b_2.a.b() when the class loads, after
 * a has been created.
 */
package db;

import cb.g_2;

import java.io.Serializable;

public abstract class c_2 {
    public static final a_2 a;
    private static final c_2 b;

    static {
        a = new a_2(null);
        b = wa.b_2.a.b();
    }

    public static final c_2 a() {
        return b;
    }

    public abstract int b();

    public static final class a_2 extends c_2 implements Serializable {
        private a_2() {
        }

        public a_2(g_2 g_) {
            this();
        }

        private static final class a_3 implements Serializable {
            public static final a_3 a;
            private static final long serialVersionUID = 0L;

            private final Object readResolve() {
                return db.c_2.a;
            }

            static {
                a = new a_3();
            }
        }

        /**
         * Serializes as the a_3 singleton, whose readResolve returns c_2.a, so a deserialized
         * default is the same shared instance rather than a new copy.
         */
        private final Object writeReplace() {
           return a_3.a;
        }

        @Override
        public int b() {
            return c_2.a().b();
        }

    }
}
