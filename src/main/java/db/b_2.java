/*
 * Supplies a Random by taking the object in implStorage, passing it to i_2.d with a label, then
 * casting it.
 */
package db;

import cb.i_2;

import java.util.Random;

public final class b_2 extends db.a_2 {
    private final b_2$a implStorage = new b_2$a();

    @Override
    public Random c() {
        Object random = implStorage.get();
        i_2.d(random, "implStorage.get()");
        return (Random)random;
    }
}
