package idn.dewa.wlb2c.klubslot.mime;

import android.database.Cursor;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class CursorUtils {

    /** The cursor's rows, from the first, each as the cursor moved to that row. */
    public static Iterable<Cursor> iterate(final Cursor cursor) {
        return new Iterable<Cursor>() {
            @Override
            public Iterator<Cursor> iterator() {
                cursor.moveToPosition(-1);
                return new Iterator<Cursor>() {
                    @Override
                    public boolean hasNext() {
                        return cursor.getCount() > cursor.getPosition() + 1;
                    }

                    @Override
                    public Cursor next() {
                        if (!cursor.moveToNext()) {
                            throw new NoSuchElementException();
                        }
                        return cursor;
                    }
                };
            }
        };
    }
}
