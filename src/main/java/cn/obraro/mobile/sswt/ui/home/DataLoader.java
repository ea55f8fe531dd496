/*
 * Imports mall and category records from an XML document into the local database. The two boolean
 * entry points open a file path or an asset, hand the stream to initData(Context, InputStream),
 * close it in finally, and report success. The stream version walks the pull parser's events
 * inside one DBHelper transaction and routes each start tag through insert, which drops tables on
 * a data element and adds a row for each mall or category element.
 */
package cn.obraro.mobile.sswt.ui.home;

import android.content.Context;
import android.text.TextUtils;

import cn.zenteria.mobile.library.database.DBHelper;
import cn.obraro.mobile.sswt.model.CategoryInfo;
import cn.obraro.mobile.sswt.model.MallInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataLoader {

	public static boolean initData(Context context, String filePath) {
		boolean ret = false;

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
			initData(context, fis);
			// ret turns true only once parsing returns normally. The caught checked exceptions
			// leave it false, while a runtime error such as a NumberFormatException from a bad
			// numeric attribute is not caught and escapes after the finally closes the stream.
			ret = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	public static boolean initDataFromAssets(Context context, String fileInAssets) {
		boolean ret = false;

		InputStream is = null;
		// The name is a path relative to the assets folder, opened through the AssetManager.
		try {
			is = context.getResources().getAssets().open(fileInAssets);
			initData(context, is);
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	public static void initData(Context context, InputStream inputStream)
			throws XmlPullParserException, IOException {

		DBHelper dbHelper = DBHelper.getInstance();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(inputStream, "UTF-8");

		try {
			dbHelper.beginTransaction();
			int eventType = xpp.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				// getName() is null for non-tag events, but the name is used only for START_TAG,
				// so text and end tags pass through untouched.
				String nodeName = xpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					insert(dbHelper, nodeName, LoaderType.UPDATE, xpp);
					break;
				default:
					break;
				}

				eventType = xpp.next();
			}

			// Success is marked only after the whole document is read; endTransaction runs in
			// finally either way, so an exception midway ends the transaction without it being
			// marked successful.
			dbHelper.setTransactionSuccessful();
		} finally {
			dbHelper.endTransaction();
		}
	}

	private static void insert(DBHelper dbHelper, String nodeName, LoaderType loaderType,
			XmlPullParser xpp) {
		// A data start tag drops both tables at the point it is read, so rows written by earlier
		// elements in the same document go with them; initData always passes UPDATE, and tags with
		// any other name match none of the checks and are ignored.
		if (nodeName.equals("data") && loaderType.equals(LoaderType.UPDATE)) {
			dbHelper.dropTable(MallInfo.class);
			dbHelper.dropTable(CategoryInfo.class);
		}
		if (nodeName.equals("mall")) {
			insertMall(dbHelper, xpp);
		}
		if (nodeName.equals("category")) {
			insertCategory(dbHelper, xpp);
		}
	}

	private static void insertMall(DBHelper dbHelper, XmlPullParser xpp) {
		String id = xpp.getAttributeValue(null, "id");
		// Elements without an id, or with an empty one, are skipped without error.
		if (id == null || id.equals(""))
			return;

		// Deleting any row with the same id first means a repeated id in the document leaves only
		// the last element's values.
		dbHelper.delete(MallInfo.class, "id=?", new String[] { id });

		MallInfo m = new MallInfo();
		m.setId(id);
		m.setLogoImageUrl(xpp.getAttributeValue(null, "logoImageUrl"));
		m.setImageUrl(xpp.getAttributeValue(null, "imageUrl"));
		m.setName(xpp.getAttributeValue(null, "name"));
		m.setShortName(xpp.getAttributeValue(null, "shortName"));
		m.setNameFirstSpell(xpp.getAttributeValue(null, "nameFirstSpell"));
		m.setOrganizationCode(xpp.getAttributeValue(null, "organizationCode"));
		m.setContactNumber(xpp.getAttributeValue(null, "contactNumber"));
		m.setDescription(xpp.getAttributeValue(null, "description"));
		String orderNumber = xpp.getAttributeValue(null, "sortOrder");
		// Numeric attributes that are missing or empty become 0: sortOrder="3" gives 3 and no
		// sortOrder gives 0. A non-numeric value throws NumberFormatException, which aborts the
		// whole load.
		m.setSortOrder(TextUtils.isEmpty(orderNumber) ? 0 : Integer.parseInt(orderNumber));
		m.setTransport(xpp.getAttributeValue(null, "transport"));
		m.setShopHour1(xpp.getAttributeValue(null, "shopHour1"));
		m.setShopHour2(xpp.getAttributeValue(null, "shopHour2"));
		m.setZipcode(xpp.getAttributeValue(null, "zipcode"));
		m.setAddress(xpp.getAttributeValue(null, "address"));
		m.setLocationCode(xpp.getAttributeValue(null, "locationCode"));
		m.setCity(xpp.getAttributeValue(null, "city"));
		String longitude1 = xpp.getAttributeValue(null, "longitude1");
		m.setLongitude1(TextUtils.isEmpty(longitude1) ? 0 : Double.parseDouble(longitude1));
		String latitude1 = xpp.getAttributeValue(null, "latitude1");
		m.setLatitude1(TextUtils.isEmpty(latitude1) ? 0 : Double.parseDouble(latitude1));
		String longitude2 = xpp.getAttributeValue(null, "longitude2");
		m.setLongitude2(TextUtils.isEmpty(longitude2) ? 0 : Double.parseDouble(longitude2));
		String latitude2 = xpp.getAttributeValue(null, "latitude2");
		m.setLatitude2(TextUtils.isEmpty(latitude2) ? 0 : Double.parseDouble(latitude2));
		String longitude3 = xpp.getAttributeValue(null, "longitude3");
		m.setLongitude3(TextUtils.isEmpty(longitude3) ? 0 : Double.parseDouble(longitude3));
		String latitude3 = xpp.getAttributeValue(null, "latitude3");
		m.setLatitude3(TextUtils.isEmpty(latitude3) ? 0 : Double.parseDouble(latitude3));
		m.setCategoryCode(xpp.getAttributeValue(null, "categoryCode"));
		m.setEstablishedTime(xpp.getAttributeValue(null, "establishedTime"));
		m.setOuterId(xpp.getAttributeValue(null, "outerId"));
		m.setOuterCode(xpp.getAttributeValue(null, "outerCode"));
		dbHelper.insert(m);
	}

	private static void insertCategory(DBHelper dbHelper, XmlPullParser xpp) {
		String id = xpp.getAttributeValue(null, "id");
		if (id == null || id.equals(""))
			return;

		// Unlike insertMall, no row with the same id is deleted first, and sortOrder stays a
		// string.
		CategoryInfo cateInfo = new CategoryInfo();
		cateInfo.setId(id);
		cateInfo.setName(xpp.getAttributeValue(null, "name"));
		cateInfo.setCategoryCode(xpp.getAttributeValue(null, "categoryCode"));
		cateInfo.setParentCategoryCode(xpp.getAttributeValue(null, "parentCategoryCode"));
		cateInfo.setSortOrder(xpp.getAttributeValue(null, "sortOrder"));
		cateInfo.setCatalogCode(xpp.getAttributeValue(null, "catalogCode"));
		dbHelper.insert(cateInfo);
	}

	public enum LoaderType {
		INSERT, UPDATE
	}
}
