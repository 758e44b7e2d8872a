package device;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), a device part.
 * It holds the contacts of the data file contacts.txt beside it (a name and a number a line,
 * tab separated; a name on several lines is one contact with several numbers), loaded for each
 * query into an in-memory database, and answers queries on contacts, raw_contacts and data
 * (data/phones) with the given projection, selection, arguments and order, under the platform's
 * column names (display_name, data1 the number, data2 its type, contact_id...). Reading needs READ_CONTACTS, as on a phone.
 * The start and the tests register it (Robolectric.setupContentProvider).
 */
public class ContactsProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	private static void load(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER,"
				+ " display_name TEXT, sort_key TEXT, mimetype TEXT, data1 TEXT, data2 INTEGER, data3 TEXT,"
				+ " has_phone_number INTEGER, lookup TEXT, photo_id INTEGER, starred INTEGER)");
		db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, sort_key, has_phone_number,"
				+ " lookup, photo_id, starred FROM data GROUP BY contact_id");
		db.execSQL("CREATE VIEW raw_contacts AS SELECT raw_contact_id AS _id, contact_id, display_name, sort_key,"
				+ " starred FROM data GROUP BY raw_contact_id");
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(ContactsProvider.class.getResourceAsStream("contacts.txt"), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] c = line.split("\t");
				if (c.length == 2) {
					db.execSQL("INSERT INTO data (contact_id, raw_contact_id, display_name, sort_key, mimetype, data1,"
							+ " data2, has_phone_number, lookup, photo_id, starred) SELECT IFNULL((SELECT contact_id FROM data"
							+ " WHERE display_name = ?1), IFNULL(MAX(contact_id), 0) + 1), 0, ?1, ?1,"
							+ " 'vnd.android.cursor.item/phone_v2', ?2, 2, 1, ?1, 0, 0 FROM data",
							new Object[] {c[0], c[1]});
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		db.execSQL("UPDATE data SET raw_contact_id = contact_id");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("Permission Denial: reading contacts requires " + Manifest.permission.READ_CONTACTS);
		}
		List<String> path = uri.getPathSegments();
		String table = path.get(0);
		String last = path.get(path.size() - 1);
		if (TextUtils.isDigitsOnly(last) && path.size() > 1) {
			selection = "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
			String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
			args[0] = last;
			if (selectionArgs != null) {
				System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
			}
			selectionArgs = args;
		}
		SQLiteDatabase db = SQLiteDatabase.create(null);
		try {
			load(db);
			Cursor rows = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
			MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
			while (rows.moveToNext()) {
				Object[] row = new Object[rows.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = rows.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i) : rows.getString(i);
				}
				copy.addRow(row);
			}
			rows.close();
			return copy;
		} finally {
			db.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
