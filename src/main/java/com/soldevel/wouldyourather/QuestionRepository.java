/*
 * Keeps the app's question data in static state: a fixed list of categories with lock flags, and a
 * map from category name to questions parsed from an encrypted JSON asset. loadCategories must run
 * first, since it builds the categories, decrypts and parses the asset, and then attaches each
 * category's questions. Until then getCategories and findCategory see an empty list. Calling
 * loadCategories a second time appends a second copy of every category.
 */
package com.soldevel.wouldyourather;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import vendor.commons.core.AppUtils;
import vendor.commons.core.BaseApplication;
import vendor.commons.core.Logger;

public class QuestionRepository {

    /**
     * Filled only by loadCategories. getCategories returns this same object, so every caller
     * shares it.
     */
    static List<Category> categories = new ArrayList<>();
    /**
     * Keyed by the asset's CategoryName string, which loadCategories matches against
     * Category.getName rather than getTitle.
     */
    static Map<String, List<Question>> questionsByCategory = new HashMap<>();

    /**
     * Scans the categories in order by getTitle and returns the first match, or null when none
     * matches. TextUtils.equals treats two nulls as equal.
     */
    public static Category findCategory(String name) {
        for(Category category : categories) {
            if(TextUtils.equals(category.getTitle(), name)) return category;
        }
        return null;
    }


    // Reads the whole stream and AES-decrypts it with the app key
    private static String readEncrypted(InputStream inputStream) {

        // Its bytes are used directly as the AES key, so their count must be a valid AES key size
        // of 16, 24 or 32. Any other size makes init throw, and the method returns null.
        String secretKey = MainActivity.secretValue + "|" +  "-p&@p2c";
        byte[] inBlock = new byte[1024];
        ByteArrayOutputStream stream = null;
        int readBytes = 0;
        try {
            stream = new ByteArrayOutputStream();
            // read returns -1 at end of stream. Only readBytes bytes of each chunk of up to 1024
            // are copied, so a short final read adds no stale bytes.
            while ((readBytes = inputStream.read(inBlock)) >= 0) {
                stream.write(inBlock, 0, readBytes);
            }
            // getBytes uses the platform default charset, and the key is built from those bytes.
            byte[] keyBytes = secretKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            // Plain "AES" takes the provider's default mode and padding, so the asset must have
            // been encrypted with those same defaults.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decrypted = cipher.doFinal(stream.toByteArray());
            stream.close();
            return new String(decrypted, "utf-8");
        } catch (Exception e) {
            Logger.log("decrypt config failed: " + e.getMessage());
        }
        return null;
    }

    public static List<Category> getCategories() {
        return categories;
    }

    /**
     * Lock flags are fixed here. loadFromAssets must run before the loop below, because
     * getQuestions reads the map that it fills.
     */
    public static void loadCategories(Context context) {
        categories.add(new Category("Popular", false));
        categories.add(new Category("Impossible", false));
        categories.add(new Category("Love", false));
        categories.add(new Category("Funny", false));
        categories.add(new Category("Hard", false));
        categories.add(new Category("Food", false));
        categories.add(new Category("Date", false));
        categories.add(new Category("Life", false));
        categories.add(new Category("Party", false));
        categories.add(new Category("Kids", false));
        categories.add(new Category("Silly", false));
        categories.add(new Category("Ridiculous", false));
        categories.add(new Category("Best", true));
        categories.add(new Category("Girls", true));
        categories.add(new Category("Boyfriend", true));
        categories.add(new Category("Tech Lovers", true));
        categories.add(new Category("Girlfriend", true));
        categories.add(new Category("Guys", false));
        categories.add(new Category("Unreal", false));
        categories.add(new Category("Interesting", true));
        loadFromAssets();
        for(Category c : categories) {
            // For a category name absent from the asset, getQuestions logs it and gives an empty
            // list.
            List<Question> questions = getQuestions(c.getName());
            c.setQuestions(questions);
            Logger.log("tips category:", c.getName() + ": id = " + c.getName() + " count = " + questions.size());
        }
    }

    /**
     * Returns the cached list. An empty list is still returned, after an analytics event, also for
     * a category that is not cached.
     */
    public static List<Question> getQuestions(String category) {
        List<Question> list = questionsByCategory.get(category);
        if(list != null && list.size() != 0) {
            return list;
        }
        // Null means no asset entry has this name. A stored but empty list skips this log and
        // still logs the event below.
        if(list == null) {
            Logger.log("crashit", "" + category);
            list = new ArrayList<>();
        }
        if(list.size() <= 0) {
            AppUtils.logEvent("JSON_Cache_Zero", "category", "" + category);
        }
        return list;
    }

    /**
     * Any exception stops the rest of the load. Categories parsed before the failure stay in the
     * map, and a failed decryption leaves the map empty.
     */
    private static void loadFromAssets() {
        try {
            InputStream inputStream = BaseApplication.getInstance().getAssets().open("wyrraw");
            String text = readEncrypted(inputStream);
            JSONArray array = new JSONArray(text);
            Logger.log("json: " + array);
            inputStream.close();
            for (int index = 0; index < array.length(); index++) {
                List<Question> questions = new ArrayList<>();
                JSONObject object = array.getJSONObject(index);
                String categoryName = object.optString("CategoryName");
                JSONArray questionArray = object.optJSONArray("Questions");
                // Each category object needs a Questions array. Without one, this line throws and
                // loading stops at that category.
                for (int i = 0; i < questionArray.length(); i++) {
                    JSONObject questionObject = questionArray.getJSONObject(i);
                    String a1 = questionObject.optString("a1");
                    String a2 = questionObject.optString("a2");
                    // a1ratio must hold an integer, for example "62" or the JSON number 62, which
                    // getString turns into "62". If it is missing or not numeric, the whole
                    // remaining load ends.
                    int ratio = Integer.parseInt(questionObject.getString("a1ratio"));
                    questions.add(new Question(a1, a2, ratio));
                }
                Logger.log("category raw", "" + categoryName);
                // If two entries share a CategoryName, the later one replaces the earlier one.
                questionsByCategory.put(categoryName, questions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
