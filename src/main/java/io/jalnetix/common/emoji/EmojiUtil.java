/*
 * Maps colon-delimited emoji short names such as ":smile:" to drawable resource ids, grouped by
 * category, and to hexadecimal code points. It uses these tables to rewrite text into HTML img
 * tags, Unicode characters or image spans. The static initializer first fills the category maps in
 * a fixed order. It then compiles one alternation regex per category and one over every name that
 * has a code point, and starts loading the saved recent names in the background. Each conversion
 * method walks PLATFORM_EMOTION_REGEXP_PATTERN_MAP, finds names with a category's pattern and
 * resolves each match through the emotionMap entry of the same category. Within this class,
 * recentEmotionMap is replaced after startup only by addRecentFace. All state is static, so every
 * caller in the process shares the tables and the recent list.
 */
package io.jalnetix.common.emoji;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.common.util.CommonSetting;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.notice.NoticeParameterManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, so the tables built at class load and the current recent map exist once
 * per process. Every public method reads them without locking.
 */
public class EmojiUtil {
	/**
	 * These strings are the keys of emotionMap and PLATFORM_EMOTION_REGEXP_PATTERN_MAP. Only
	 * people, nature, food, activity, travel, objects and symbols are registered in the static
	 * block. PLATFORM_RECENT is handled by explicit branches in getFaceResIds and getShortName.
	 * The remaining names here have no map, so a lookup with them returns null, and the methods
	 * that check for null pattern or map leave the text as it was.
	 */
	public static final String PLATFORM_PEOPLE = "people";
	public static final String PLATFORM_NATURE = "nature";
	public static final String PLATFORM_FOOD = "food";
	public static final String PLATFORM_TRAVEL = "travel";
	public static final String PLATFORM_OBJECTS = "objects";
	public static final String PLATFORM_SYMBOLS = "symbols";
	public static final String PLATFORM_UNICODE = "unicode";
	public static final String PLATFORM_RECENT = "recent";
	public static final String PLATFORM_ACTIVITY = "activity";
	public static final String PLATFORM_REGIONAL = "regional";
	public static final String PLATFORM_FLAGS = "flags";
	public static final String PLATFORM_MODIFIER = "modifier";
	//图片标签模板
	public static final String IMAGE_HTML_TEMPLATE = "<img src=\"%d\" />";
	/**
	 * The recent category as name to resource id, most recent first. It starts as this empty map.
	 * Both the startup load and addRecentFace replace the field with a new map instead of editing
	 * this one, so code that kept an earlier reference keeps seeing the earlier contents.
	 */
	public static LinkedHashMap<String, Integer> recentEmotionMap = new LinkedHashMap<>();
	//最近表情最多保存数量
	private static final int MAX_RECENT_FACE_COUNT = 20;
	/**
	 * Read from the string resources while the class initializes, so MainApplication.getInstance()
	 * must already return the application the first time any member of this class is touched.
	 * Otherwise the initializer throws and the class cannot be used. replaceShortNameToUnicode
	 * writes this text in place of names that have no usable code point.
	 */
	private static final String FACE_TEXT = MainApplication.getInstance().getString(R.string.notification_face_text);
	//最近表情字符串的分隔符
	public static final String RECENT_DIVIDER_FACE = ",";

	/**
	 * Category name to its name-to-resource map. It is a LinkedHashMap, so iteration follows the
	 * order of the puts in the static block: people, nature, food, activity, travel, objects,
	 * symbols. That order decides which category wins when a name is defined in several of them.
	 * Static initializers run in textual order, so this map exists before the static block fills
	 * it.
	 */
	public static Map<String, Map<String, Integer>> emotionMap = new LinkedHashMap<>();

	/**
	 * Short name to code point as hexadecimal text, filled once by initUnicodeMap. findUnicode
	 * reads it, and the static block builds emotionUnicodePattern from its keys. The value "0"
	 * marks custom names that have a drawable but no code point.
	 */
	private static Map<String, String> unicodeMap;

	/**
	 * Category name to one compiled alternation of all short names in that category. It is built
	 * in the static block as a HashMap, so the order in which loops over it visit categories is
	 * not defined. Callers that loop over it must give the same result whichever category comes
	 * first.
	 */
	public static final Map<String, Pattern> PLATFORM_EMOTION_REGEXP_PATTERN_MAP;

	// 所有unicode表情短名的匹配模式
	private static Pattern emotionUnicodePattern;

	static {
		// The category maps are built before anything else because the pattern loop and the
		// recent-face load further down both read emotionMap. Each init method returns a fresh
		// LinkedHashMap whose insertion order is the order getFaceResIds returns and getShortName
		// indexes.
		final Map<String, Integer> emotionPeopleMapTemp = initPeopleMap();
		final Map<String, Integer> emotionNatureMapTemp = initNatureMap();
		final Map<String, Integer> emotionFoodMapTemp = initFoodMap();
		final Map<String, Integer> emotionTravelMapTemp = initTravelMap();
		final Map<String, Integer> emotionObjectMapTemp = initObjectMap();
		final Map<String, Integer> emotionSymbolsMapTemp = initSymbolsMap();
		final Map<String, Integer> emotionActivityMapTemp = initActivityMap();
		// Built here, before the patterns, because emotionUnicodePattern at the end of this block
		// is compiled from its keys.
		unicodeMap = initUnicodeMap();

		// unmodifiableMap makes put or remove on a category map throw
		// UnsupportedOperationException, so the contents of a category are fixed after class load.
		// The outer emotionMap stays an ordinary mutable LinkedHashMap.
		emotionMap.put(PLATFORM_PEOPLE, Collections.unmodifiableMap(emotionPeopleMapTemp));
		emotionMap.put(PLATFORM_NATURE, Collections.unmodifiableMap(emotionNatureMapTemp));
		emotionMap.put(PLATFORM_FOOD, Collections.unmodifiableMap(emotionFoodMapTemp));
		// Activity is registered before travel although it was built after it. The iteration order
		// that listToMap and findFaceResId depend on is this put order, not the order of the init
		// calls.
		emotionMap.put(PLATFORM_ACTIVITY, Collections.unmodifiableMap(emotionActivityMapTemp));
		emotionMap.put(PLATFORM_TRAVEL, Collections.unmodifiableMap(emotionTravelMapTemp));
		emotionMap.put(PLATFORM_OBJECTS, Collections.unmodifiableMap(emotionObjectMapTemp));
		emotionMap.put(PLATFORM_SYMBOLS, Collections.unmodifiableMap(emotionSymbolsMapTemp));

		// Initial capacity 10 leaves room for the seven categories without resizing. The map is
		// only published through the final field after every pattern has been put.
		final Map<String, Pattern> patternTmps = new HashMap<>(10);
		String platformName;
		Map<String, Integer> emotionMapTemp;
		StringBuilder sb;
		Pattern patternTemp;
		// One regex per category. For people, the pattern text reads
		// \:relaxed:|\:curl_lip:|\:heart_eyes:|... in map order, and it matches any one of those
		// names wherever it occurs in a string.
		for (Map.Entry<String, Map<String, Integer>> entry : emotionMap.entrySet()) {
			platformName = entry.getKey();
			emotionMapTemp = entry.getValue();
			// A new builder per category, so each pattern holds only that category's names and a
			// match can be looked up in that category's map.
			sb = new StringBuilder();
			for (String key : emotionMapTemp.keySet()) {
				// The bar goes before every name except the first, giving a|b|c with no empty
				// alternative. An empty alternative would match the empty string at every position
				// and make find return zero-length matches.
				if (sb.length() > 0) {
					sb.append("|");
				}
				// The backslash escapes only the leading colon. The rest of the key enters the
				// regex as written, which works because the keys use only letters, digits,
				// underscores and hyphens, all literal outside a character class. A key containing
				// a metacharacter, such as a hypothetical ":+1:", would compile to \:+1: where the
				// plus repeats the colon. Such a key would not match its own text.
				sb.append("\\").append(key);
			}

			// Each alternative ends with its closing colon, and no key has an inner colon, so two
			// different names can never both match at the same position. In ":clock10:" the
			// alternative \:clock1: fails at the 0, so the order of alternatives does not change
			// what is found.
			patternTemp = Pattern.compile(sb.toString());
			patternTmps.put(platformName, patternTemp);
		}
		// Assigned before the recent-face load below is started, because initRecentMap reads this
		// field from the io thread.
		PLATFORM_EMOTION_REGEXP_PATTERN_MAP = patternTmps;

		// Loads the saved recent names without blocking class initialization. observeOn moves the
		// map and doOnSuccess steps onto an io thread, so recentEmotionMap holds the empty map
		// from its field initializer until that work finishes, and early readers see an empty
		// recent category. listToMap resolves names to ids and drops unknown ones, then
		// initRecentMap filters the result. If getRecentFaces completes empty or with an error, no
		// doOnSuccess step runs and the empty map stays.
		NoticeParameterManager.getInstance().getRecentFaces()
				.observeOn(Schedulers.io())
				.map(l -> listToMap(l))
				.doOnSuccess(recentMap -> {
					// Replaces the field with the filtered map rather than filling the existing
					// empty one.
					recentEmotionMap = initRecentMap(recentMap);
				})
				.doOnSuccess(recentMap -> {
					StringBuilder sbTemp = new StringBuilder();
					for (String key : recentEmotionMap.keySet()) {
						if (sbTemp.length() > 0) {
							sbTemp.append("|");
						}
						sbTemp.append("\\").append(key);
					}
				})
				.subscribe();

		// Same alternation building as for the categories, but over every key of unicodeMap. This
		// includes the custom names mapped to "0", so replaceShortNameToUnicode finds them too and
		// can swap them for FACE_TEXT.
		sb = new StringBuilder();
		for (String key : unicodeMap.keySet()) {
			if (sb.length() > 0) {
				sb.append("|");
			}
			sb.append("\\").append(key);
		}
		// unicodeMap is a HashMap, so the alternatives appear in no defined order. With
		// colon-terminated keys and no inner colons, at most one alternative can match at any
		// position, so the order does not affect the result.
		emotionUnicodePattern = Pattern.compile(sb.toString());
	}
	/**
	 * 过滤最近表情，若没有任何平台的pattern能匹配，则视该name无效并移除
	 * @param rawMap 最近表情map
	 * @return 过滤后的map
     */
	public static LinkedHashMap<String, Integer> initRecentMap(LinkedHashMap<String, Integer> rawMap){
		// Entries are removed through the iterator, which is how a LinkedHashMap can shrink during
		// iteration without ConcurrentModificationException. rawMap is changed in place, and the
		// same object is returned.
		Iterator<Map.Entry<String, Integer>> recentMapIt = rawMap.entrySet().iterator();
		boolean flag ;
		while (recentMapIt.hasNext()) {
			flag = false;
			Map.Entry<String, Integer> entry = recentMapIt.next();
			// An entry survives if any category pattern finds a short name anywhere in its key.
			// find searches for a substring, so a key such as "x:smile:y" would also be kept. Maps
			// built by listToMap contain only category keys, and each key matches its own
			// category's pattern, so they pass unchanged.
			for (Map.Entry<String, Pattern> platformEntry : PLATFORM_EMOTION_REGEXP_PATTERN_MAP.entrySet()) {
				String platformKey = platformEntry.getKey();
				Pattern pattern = platformEntry.getValue();
				Map<String, Integer> specialEmotionMap = emotionMap.get(platformKey);

				// Null or empty patterns are skipped. An empty regex finds a zero-length match in
				// every string and would keep every entry.
				if (null != pattern && StringUtils.hasText(pattern.pattern())) {
					Matcher matcher = pattern.matcher(entry.getKey());
					// The first successful find already decides the outcome. Further iterations
					// only set flag to true again.
					while (matcher.find()) {
						flag =  true;
					}
				}
			}
			// No category pattern found a name in this key, so the entry is deleted from rawMap
			// itself.
			if(!flag)recentMapIt.remove();
		}
		return rawMap;
	}

	/**
	 * 将表情加入最近使用列表（最多保存 MAX_RECENT_FACE_COUNT 个）并保存
	 *
	 * @return 最近表情list
	 */
	public static Maybe<List<String>> addRecentFace(String face) {
		// face may hold several names separated by RECENT_DIVIDER_FACE. For example,
		// ":smile:,:cat:" counts as two selections applied in that order. A null face throws
		// NullPointerException right here, before any Maybe is built.
		String[] faces = face.split(RECENT_DIVIDER_FACE);

		// Nothing below runs until the returned Maybe is subscribed. The subscriber's scheduler
		// decides the thread, and without a subscription the list is neither updated nor saved.
		return NoticeParameterManager.getInstance().getRecentFaces()
				.map(l -> {
					// Each face is moved to the front by removing it if present and then inserting
					// it at index 0. With a stored list [a, x, y] and face "a,b", the list is [a,
					// x, y] after a and [b, a, x, y] after b, so the last name in the input ends
					// up first. The list emitted by getRecentFaces is edited in place, so it must
					// support remove and add.
					for (String f : faces) {
						// contains and remove(Object) use equals and remove only the first
						// occurrence, so a name stored twice would lose just one copy per
						// selection.
						if(l.contains(f))
							l.remove(f);
						l.add(0, f);
					}
					// Keeps at most MAX_RECENT_FACE_COUNT names. With 23 entries the result is
					// subList(0, 20); with 5 it is subList(0, 5), the whole list. subList returns
					// a view backed by l, not a copy, and this view is what gets emitted and
					// saved.
					return l.subList(0, l.size() < MAX_RECENT_FACE_COUNT ? l.size() : MAX_RECENT_FACE_COUNT);
				})
				.doOnSuccess(list -> {
					// The in-memory map is rebuilt from the trimmed list with listToMap. A name
					// unknown to every category is left out of recentEmotionMap even though it
					// stays in the saved list.
					resetRecentFaceMapAndPattern(listToMap(list));
					// Persists the same trimmed list, including names listToMap skipped. After a
					// restart the static block resolves and filters it again.
					NoticeParameterManager.getInstance().saveRecentFaces(list);
				});
	}

	/**
	 * Replaces recentEmotionMap with the map built by the caller. addRecentFace passes a new map
	 * from listToMap, so no other code holds a reference to it.
	 */
	private static void resetRecentFaceMapAndPattern(LinkedHashMap<String, Integer> map) {

		recentEmotionMap = map;
		StringBuilder sb = new StringBuilder();
		for (String key : recentEmotionMap.keySet()) {
			if (sb.length() > 0) {
				sb.append("|");
			}
			sb.append("\\").append(key);
		}
	}

	/**
	 * 将表情名列表转为 表情名->资源ID 的有序map
	 * @param facesStr 表情名列表
	 */
	public static LinkedHashMap<String, Integer> listToMap(List<String> facesStr) {
		// Insertion order follows facesStr, so the map keeps the list's most-recent-first order. A
		// name repeated in the list keeps its first position, because putting an existing key
		// again does not move it in an insertion-ordered LinkedHashMap.
		LinkedHashMap<String, Integer> linkedHashMap = new LinkedHashMap<>();
		Map<String, Integer> specialMap;
		// A null or empty list yields an empty map instead of throwing.
		if (null != facesStr && facesStr.size() > 0) {
			for (String name : facesStr) {
				//遍历所有平台表情map
				for (Map.Entry<String, Map<String,Integer>> entry : emotionMap.entrySet()) {
					specialMap = entry.getValue();
					// A name absent from all categories, for example a stale saved entry, is
					// skipped without any log.
					if(specialMap.get(name) != null)linkedHashMap.put(name, specialMap.get(name));
				}
			}
		}
		return linkedHashMap;
	}

	/**
	 * 将list合成String
	 */
	private static String listToString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String f : list) {
			sb.append(f);
		}
		return sb.toString();
	}
	/**
	 * 将逗号分隔的表情字符串转为 表情名->资源ID 的有序map
     */
	private static LinkedHashMap<String, Integer> stringToMap(String facesStr) {
		LinkedHashMap<String, Integer> linkedHashMap = new LinkedHashMap<>();
		Map<String, Integer> specialMap;
		if (StringUtils.hasText(facesStr)) {
			String[] facesArr = facesStr.split(RECENT_DIVIDER_FACE);
			for (String name : facesArr) {
				//遍历所有平台表情map
				for (Map.Entry<String, Map<String,Integer>> entry : emotionMap.entrySet()) {
					specialMap = entry.getValue();
					if(specialMap.get(name) != null)linkedHashMap.put(name, specialMap.get(name));
				}
			}
		}
		return linkedHashMap;
	}

	/**
	 * 将逗号分隔的表情字符串拆为列表
     */
	private static List<String> stringToList(String facesStr) {
		List<String> faces = new ArrayList<>();
		if (StringUtils.hasText(facesStr)) {
			String[] facesArr = facesStr.split(RECENT_DIVIDER_FACE);
			Collections.addAll(faces, facesArr);
		}
		return faces;
	}
	/**
	 * Returns a category's resource ids in its map order, for example the people ids starting
	 * R.drawable.relaxed, R.drawable.curl_lip, R.drawable.heart_eyes. PLATFORM_RECENT reads
	 * whatever recentEmotionMap holds at the time of the call, and an unknown category returns an
	 * empty list. platform must not be null, because equals is called on it.
	 */
	public static List<Integer> getFaceResIds(String platform){
		Map<String, Integer> platformMap;
		List<Integer> resIds = new ArrayList<>();

		// "recent" is the same text as PLATFORM_RECENT. This branch is needed because the recent
		// category is not a key of emotionMap.
		if(platform.equals("recent")){
			platformMap = recentEmotionMap;
		}else
			platformMap = emotionMap.get(platform);
		if (platformMap!=null){
			for (Map.Entry<String ,Integer> entry : platformMap.entrySet()
				 ) {
				resIds.add(entry.getValue());
			}
		}
		return resIds;
	}
	/**
	 * Turns a name's stored hexadecimal text into an int code point and returns 0 when there is
	 * none to use. For example, "267b" gives 9851 and "1f4fb" gives 128251. A name missing from
	 * unicodeMap gives 0, and so do the custom entries that store "0". Keycap entries such as
	 * "0033-20e3" contain a hyphen, so parseInt throws NumberFormatException, which is logged
	 * before 0 is returned.
	 */
	private static int findUnicode(String emotionName) {
		String unicode = unicodeMap.get(emotionName);

		if (unicode == null) {
			return 0;
		}

		try {
			// Radix 16 parses the plain digits stored in the map, which have no 0x prefix. Leading
			// zeros are allowed, so "00a9" gives 169.
			return Integer.parseInt(unicode, 16);
		} catch (NumberFormatException e) {
			Logger.e("unicode 转换出现错误:" + e.toString());
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * Returns the id from the first category in emotionMap order that defines the name, or 0 when
	 * none does. A name in both people and symbols therefore resolves from people. This is the
	 * opposite of listToMap, where the last category wins. Both give R.drawable.heart for
	 * ":heart:".
	 */
	public static int findFaceResId(String emotionName){

		Map<String ,Integer> platformMap;
		for (Map.Entry<String,Map<String ,Integer>> entry : emotionMap.entrySet()
			 ) {
			platformMap = emotionMap.get(entry.getKey());
			if (platformMap!=null){
				Integer resId = platformMap.get(emotionName);
				if (resId!=null)
					return resId;
			}
		}
		// 0 is this method's signal for an unknown name. Android never assigns 0 as a resource id.
		return 0;
	}

	/**
	 * Replaces every name known to unicodeMap with its character, or with FACE_TEXT when
	 * findUnicode returns 0. For example, ":recycle: ok" becomes the character for code point 9851
	 * followed by " ok", while ":shy:", stored as "0", becomes FACE_TEXT. Null, empty or
	 * whitespace-only input is returned unchanged.
	 */
	public static String replaceShortNameToUnicode(String raw) {
		// 检查没有添加表情的情况
		if (!StringUtils.hasText(raw)) {
			return raw;
		}

		// The field is read once into a local for the null and empty checks. The empty check
		// matters because an empty pattern would find zero-length matches.
		Pattern unicodePatternTmp = emotionUnicodePattern;
		if (null != unicodePatternTmp && StringUtils.hasText(unicodePatternTmp.pattern())) {
			// The matcher scans the string as it was on entry even though raw is reassigned in the
			// loop, so matches are found in the input text, not in the partly replaced result.
			Matcher matcher = emotionUnicodePattern.matcher(raw);

			while (matcher.find()) {
				String key = matcher.group();
				int unicode = findUnicode(key);

				if (unicode == 0) {
					// replaceAll reads key as a regex and FACE_TEXT as a replacement pattern, and
					// it changes every occurrence at once. When find later reaches another copy of
					// the same name in the input, raw no longer contains it and the call changes
					// nothing.
					raw = raw.replaceAll(key, FACE_TEXT);
				} else {
					// Character.toChars yields one char for code points up to 0xFFFF and a
					// surrogate pair above that. So 9851 inserts one char and 128251 inserts two,
					// and the text length can change differently for each name.
					raw = raw.replaceAll(key, new String(Character.toChars(unicode)));
				}
			}
		}

		return raw;
	}

	/**
	 * Rewrites short names of one category into IMAGE_HTML_TEMPLATE tags that carry the resource
	 * id. With "people", "hi :smile:" becomes hi <img src="id" /> where id is R.drawable.smile as
	 * a decimal number. A category without a pattern, including PLATFORM_RECENT, leaves the text
	 * unchanged, and null or blank text is returned as it was.
	 */
	public static String replaceEmotionImageToHtml(String platformName, String text) {
		// 检查没有添加表情的情况
		if (!StringUtils.hasText(text)) {
			return text;
		}

		Pattern patternTemp = PLATFORM_EMOTION_REGEXP_PATTERN_MAP.get(platformName);
		// Each match comes from a pattern built from this map's keys, so the lookup in the loop
		// finds an id for every name the pattern finds.
		Map<String, Integer> emotionMapTemp = emotionMap.get(platformName);

		if (null != patternTemp && StringUtils.hasText(patternTemp.pattern())) {
			Matcher matcher = patternTemp.matcher(text);
			// Sized to the input length as a starting capacity. Each tag is inserted as written
			// because the template holds no dollar sign or backslash, the characters
			// appendReplacement would otherwise interpret.
			StringBuffer buf = new StringBuffer(text.length());

			while (matcher.find()) {
				matcher.appendReplacement(buf,
						String.format(IMAGE_HTML_TEMPLATE, emotionMapTemp.get(matcher.group())));
			}

			// appendTail adds the text after the last match. With no match at all, the result
			// equals the input.
			text = matcher.appendTail(buf).toString();
		}
		return text;
	}

	/**
	 * 将文本中所有平台的表情短名替换为图片html标签
	 *
	 * @param text 待替换字符串
	 * @return 替换完成字符串
	 */
	public static String replaceEmotionImageToHtml(String text) {
		// 检查没有添加表情的情况
		if (!StringUtils.hasText(text)) {
			return text;
		}
		Pattern patternTemp;
		Map<String, Integer> emotionMapTemp;
		// Applies each category's pattern in turn to the output of the previous one. After a name
		// is replaced, its tag contains no colons, so a name shared by two categories is replaced
		// only by whichever category comes first in this HashMap's order. For ":heart:", people
		// and symbols both give R.drawable.heart.
		for (Map.Entry<String, Pattern> entry : PLATFORM_EMOTION_REGEXP_PATTERN_MAP.entrySet()) {
			String key = entry.getKey();
			patternTemp = entry.getValue();
			emotionMapTemp = emotionMap.get(key);

			if (null != patternTemp && StringUtils.hasText(patternTemp.pattern())) {
				Matcher matcher = patternTemp.matcher(text);
				// A fresh buffer per category, because appendTail turns it into the new text that
				// the next category scans.
				StringBuffer buf = new StringBuffer();
				while (matcher.find()){
					matcher.appendReplacement(buf,
							String.format(IMAGE_HTML_TEMPLATE, emotionMapTemp.get(matcher.group())));
				}
				// With no match in this category, appendTail copies the whole text, so the next
				// category sees it unchanged.
				text = matcher.appendTail(buf).toString();
			}
		}
		return text;
	}

	/**
	 * 将文本中所有平台的表情短名替换为图片html标签，
	 * 并拼接特急标签图标
	 *
	 * @param text 待替换字符串
	 * @return 替换完成字符串
	 */
	public static String replaceUrgentAndEmojiImageToHtml(int urgent, String text) {
		// 检查没有添加表情的情况
		if (StringUtils.hasText(text)) {
			// Performs the same category-by-category replacement as
			// replaceEmotionImageToHtml(String). Blank text skips this step but still reaches the
			// urgent handling below.
			Pattern patternTemp;
			Map<String, Integer> emotionMapTemp;
			for (Map.Entry<String, Pattern> entry : PLATFORM_EMOTION_REGEXP_PATTERN_MAP.entrySet()) {
				String key = entry.getKey();
				patternTemp = entry.getValue();
				emotionMapTemp = emotionMap.get(key);

				if (null != patternTemp && StringUtils.hasText(patternTemp.pattern())) {
					Matcher matcher = patternTemp.matcher(text);
					StringBuffer buf = new StringBuffer();
					while (matcher.find()){
						matcher.appendReplacement(buf,
								String.format(IMAGE_HTML_TEMPLATE, emotionMapTemp.get(matcher.group())));
					}
					text = matcher.appendTail(buf).toString();
				}
			}
		}

		// text must be non-null at this point, because new StringBuffer(null) throws
		// NullPointerException. An empty string produces only the urgent tag, or an empty result
		// when urgent is 0.
		StringBuffer sb = new StringBuffer(text);
		// urgent is a resource id written in the same tag format and placed before the text.
		// urgent 42 with "hi" gives <img src="42" />hi, and 0 means no tag is added.
		if (urgent != 0) {
			sb = sb.insert(0, String.format(IMAGE_HTML_TEMPLATE, urgent));
		}

		return sb.toString();
	}

	/**
	 * Returns the distinct short names found in showContent, joined with commas in the
	 * RECENT_DIVIDER_FACE format, so the result fits addRecentFace. ":smile: a :smile: :cat:"
	 * yields ":smile:,:cat:" or ":cat:,:smile:", because names are grouped by category and the
	 * categories come from a HashMap. Null or blank input gives the empty string.
	 */
	public static String getFaceString(String showContent) {
		Pattern patternTemp;

		// Keys double as values. The LinkedHashMap drops repeats, including a name found by two
		// categories, and keeps the order in which names were first found.
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		StringBuilder sb = new StringBuilder();
		if (StringUtils.hasText(showContent)) {
			for (Map.Entry<String, Pattern> entry : PLATFORM_EMOTION_REGEXP_PATTERN_MAP.entrySet()) {
				patternTemp = entry.getValue();
				if (null != patternTemp && StringUtils.hasText(patternTemp.pattern())) {
					Matcher matcher = patternTemp.matcher(showContent);

					while (matcher.find()) {
						String key = matcher.group();
						map.put(key, key);
					}
				}
			}
		}
		// Every name is followed by a comma, so three names give "a,b,c," before the last comma is
		// cut off below.
		for (String temp : map.values()) {
			sb.append(temp).append(",");
		}

		String newText = sb.toString();
		// Cuts off the trailing comma, so ":cat:," becomes ":cat:". An empty string has no comma
		// to cut and is returned empty.
		if(newText.length() > 0) newText = newText.substring(0, newText.length() - 1);
		return newText;
	}

	/**
	 * Works like getFaceString but returns every match, repeats included. ":smile: :smile:" gives
	 * two entries, and a name defined in two categories, such as ":heart:" in people and symbols,
	 * is reported once per category. The list is grouped by category, in the pattern map's
	 * undefined order, and then by position in the text. Null or blank input gives an empty list.
	 */
	public static List<String> getReplaceFaceString(String showContent) {
		Pattern patternTemp;
		// The list starts empty and is returned as it is when the input is blank or nothing
		// matches.
		List<String> resultList = new ArrayList<>();
		if (StringUtils.hasText(showContent)) {
			for (Map.Entry<String, Pattern> entry : PLATFORM_EMOTION_REGEXP_PATTERN_MAP.entrySet()) {
				patternTemp = entry.getValue();
				if (null != patternTemp && StringUtils.hasText(patternTemp.pattern())) {
					Matcher matcher = patternTemp.matcher(showContent);

					while (matcher.find()) {
						String key = matcher.group();
						resultList.add(key);
					}
				}
			}
		}

		return resultList;
	}

	/**
	 * Wraps text in a SpannableStringBuilder and covers each recognised short name with an
	 * EmojiSpan that draws its vector drawable. The characters of the name stay in the text, and
	 * the span is drawn over them. The offset is computed once per call, and the drawable size
	 * once per drawable, in pixels for the current display.
	 */
	public static SpannableStringBuilder replaceEmotionImageToSpannable(Context context, String text) {
		// The builder is created before any check, so every early return still hands back a
		// builder that holds the full text.
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		if(!StringUtils.hasText(text)) return spannable;

		Pattern patternTemp;
		Map<String, Integer> emotionMapTemp;

		// Text that does not contain CommonSetting.COMMON_FACE_DECOLLATOR is returned without any
		// pattern search, so short names in such text get no spans.
		if (!text.contains(CommonSetting.COMMON_FACE_DECOLLATOR)) return spannable;

		// 2.5 dp converted to pixels through DensityUtils.dip2px and rounded once. The same value
		// is given to every EmojiSpan this call creates.
		int offSet = Math.round(DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 2.5f));

		// Match positions come from the original text, and the builder's characters are never
		// edited, so every start and end offset stays valid as the loop moves from category to
		// category.
		for (Map.Entry<String, Pattern> entry : PLATFORM_EMOTION_REGEXP_PATTERN_MAP.entrySet()) {
			String key = entry.getKey();
			patternTemp = entry.getValue();
			emotionMapTemp = emotionMap.get(key);

			if (null != patternTemp && StringUtils.hasText(patternTemp.pattern())) {
				Matcher matcher = patternTemp.matcher(text);
				StringBuffer buf = new StringBuffer(text.length());

				while (matcher.find()) {
					//表情长度
					int faceLength;
					//起始位置
					int start = matcher.start();
					String tempContent = matcher.group();
					faceLength = tempContent.length();
					// The id is looked up in the map the pattern was built from, so it exists for
					// every match.
					Integer findId = emotionMapTemp.get(tempContent);
					try {
						// Creation returns null or throws for a resource that cannot be loaded as
						// a vector drawable. Both paths leave that name as plain text without a
						// span and continue with the next match.
						Drawable d = VectorDrawableCompat.create(context.getResources(), findId, null);
						if (d != null) {
							// The drawable is made a square whose side is the 16 dp line height
							// from getInputFontHeight, so it matches the height of input text.
							d.setBounds(0, 0, getInputFontHeight(), getInputFontHeight());
							// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text that
							// is later inserted directly before or after the name.
							spannable.setSpan(new EmojiSpan(d, offSet),
									start, start + faceLength,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							matcher.appendReplacement(buf,
									String.format(IMAGE_HTML_TEMPLATE, emotionMapTemp.get(matcher.group())));
						} else {
							matcher.end();
							matcher.appendReplacement(buf, "");
						}
					} catch (Exception e) {
						matcher.end();
						matcher.appendReplacement(buf, "");
					}
				}
			}
		}

		return spannable;
	}

	/**
	 * Line height in pixels for text sized 14 dp: the Paint's descent minus its ascent, rounded
	 * up. The ascent is negative, so the difference is the full height. If the ascent were -40.2
	 * and the descent 10.6, the span would be 50.8 and the result 51.
	 */
	public static int getFontHeight() {
		int phoneFontheight = DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 14);
		Paint paint = new Paint();
		paint.setTextSize(phoneFontheight);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Math.ceil rounds up, so a box of the returned height is never shorter than the measured
		// extent of the line.
		double ceil = Math.ceil(fm.descent - fm.ascent);
		return (int) ceil;
	}
	/**
	 * Same computation at 16 dp. replaceEmotionImageToSpannable uses it as the side of each emoji
	 * drawable.
	 */
	public static int getInputFontHeight() {
		int phoneFontheight = DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 16);
		Paint paint = new Paint();
		paint.setTextSize(phoneFontheight);
		Paint.FontMetrics fm = paint.getFontMetrics();
		double ceil = Math.ceil(fm.descent - fm.ascent);
		return (int) ceil;
	}
	/**
	 * Returns the name at a given position in a category's insertion order. ("people", 2) gives
	 * ":heart_eyes:", after ":relaxed:" and ":curl_lip:". PLATFORM_RECENT reads recentEmotionMap,
	 * most recent first. A position at or past the map size makes the final next throw
	 * NoSuchElementException, and a negative position returns the first name. A category without a
	 * map throws NullPointerException.
	 */
	public static String getShortName(String platform, int position){
		Iterator iterator;
		if(platform.equals(PLATFORM_RECENT)) {
			iterator = recentEmotionMap.keySet().iterator();
		}else {
			iterator = emotionMap.get(platform).keySet().iterator();
		}

		int index = 0;
		// Skips position entries. The loop stops early when the map runs out, and the next call
		// after it then has no element to return.
		while (iterator.hasNext() && index < position) {
			iterator.next();
			index ++;
		}

		// The cast is needed because the iterator is declared without a type parameter. Both
		// branches iterate String keys, so the cast holds.
		return (String) iterator.next();
	}
	public static void processRecentUpdate() {
	}

	/**
	 * 表情短名到unicode码点（十六进制）的映射，"0" 表示没有对应的unicode
	 */
	private static Map<String, String> initUnicodeMap() {
		// A HashMap is enough because this map is used only for lookups and to build a pattern
		// whose result does not depend on the order of its alternatives.
		Map<String, String> emotionUnicodeMapTemp = new HashMap<>();
		// Values are plain hexadecimal digits without a prefix, parsed with radix 16 by
		// findUnicode. "1f4fb" is 128251, above 0xFFFF, so replaceShortNameToUnicode inserts it as
		// a surrogate pair of two chars.
		emotionUnicodeMapTemp.put(":radio:", "1f4fb");
		emotionUnicodeMapTemp.put(":prayer_beads:", "1f4ff");
		emotionUnicodeMapTemp.put(":mount_fuji:", "1f5fb");
		// Four-digit values such as "267b" (9851) are at or below 0xFFFF and become a single char.
		emotionUnicodeMapTemp.put(":recycle:", "267b");
		emotionUnicodeMapTemp.put(":chicken:", "1f414");
		emotionUnicodeMapTemp.put(":pig:", "1f437");
		emotionUnicodeMapTemp.put(":suspension_railway:", "1f69f");
		emotionUnicodeMapTemp.put(":mega:", "1f4e3");
		emotionUnicodeMapTemp.put(":french_bread:", "1f956");
		emotionUnicodeMapTemp.put(":hot_pepper:", "1f336");
		emotionUnicodeMapTemp.put(":octagonal_sign:", "1f6d1");
		emotionUnicodeMapTemp.put(":desktop:", "1f5a5");
		emotionUnicodeMapTemp.put(":baby_symbol:", "1f6bc");
		emotionUnicodeMapTemp.put(":reminder_ribbon:", "1f397");
		emotionUnicodeMapTemp.put(":ski:", "1f3bf");
		emotionUnicodeMapTemp.put(":symbols:", "1f523");
		emotionUnicodeMapTemp.put(":sunny:", "2600");
		emotionUnicodeMapTemp.put(":unlock:", "1f513");
		emotionUnicodeMapTemp.put(":waning_gibbous_moon:", "1f316");
		emotionUnicodeMapTemp.put(":record_button:", "23fa");
		emotionUnicodeMapTemp.put(":duck:", "1f986");
		emotionUnicodeMapTemp.put(":mountain_bicyclist:", "1f6b5");
		emotionUnicodeMapTemp.put(":school_satchel:", "1f392");
		emotionUnicodeMapTemp.put(":rice_scene:", "1f391");
		emotionUnicodeMapTemp.put(":bridge_at_night:", "1f309");
		emotionUnicodeMapTemp.put(":eyes:", "1f440");
		emotionUnicodeMapTemp.put(":custard:", "1f36e");
		emotionUnicodeMapTemp.put(":key2:", "1f5dd");
		emotionUnicodeMapTemp.put(":libra:", "264e");
		emotionUnicodeMapTemp.put(":wave:", "1f44b");
		emotionUnicodeMapTemp.put(":golfer:", "1f3cc");
		emotionUnicodeMapTemp.put(":beer:", "1f37a");
		emotionUnicodeMapTemp.put(":last_quarter_moon_with_face:", "1f31c");
		emotionUnicodeMapTemp.put(":anchor:", "2693");
		emotionUnicodeMapTemp.put(":island:", "1f3dd");
		emotionUnicodeMapTemp.put(":pear:", "1f350");
		emotionUnicodeMapTemp.put(":six_pointed_star:", "1f52f");
		emotionUnicodeMapTemp.put(":star:", "2b50");
		emotionUnicodeMapTemp.put(":moyai:", "1f5ff");
		emotionUnicodeMapTemp.put(":leaves:", "1f343");
		emotionUnicodeMapTemp.put(":scorpion:", "1f982");
		emotionUnicodeMapTemp.put(":eject:", "23cf");
		emotionUnicodeMapTemp.put(":womans_hat:", "1f452");
		emotionUnicodeMapTemp.put(":scream:", "1f631");
		emotionUnicodeMapTemp.put(":clock830:", "1f563");
		emotionUnicodeMapTemp.put(":champagne_glass:", "1f942");
		emotionUnicodeMapTemp.put(":cloud_tornado:", "1f32a");
		emotionUnicodeMapTemp.put(":birthday:", "1f382");
		emotionUnicodeMapTemp.put(":ice_skate:", "26f8");
		emotionUnicodeMapTemp.put(":mosque:", "1f54c");
		emotionUnicodeMapTemp.put(":truck:", "1f69a");
		emotionUnicodeMapTemp.put(":factory:", "1f3ed");
		emotionUnicodeMapTemp.put(":heartpulse:", "1f497");
		emotionUnicodeMapTemp.put(":spoon:", "1f944");
		emotionUnicodeMapTemp.put(":skull_crossbones:", "2620");
		emotionUnicodeMapTemp.put(":tada:", "1f389");
		emotionUnicodeMapTemp.put(":parking:", "1f17f");
		emotionUnicodeMapTemp.put(":vertical_traffic_light:", "1f6a6");
		emotionUnicodeMapTemp.put(":currency_exchange:", "1f4b1");
		emotionUnicodeMapTemp.put(":yum:", "1f60b");
		emotionUnicodeMapTemp.put(":arrows_counterclockwise:", "1f504");
		emotionUnicodeMapTemp.put(":bike:", "1f6b2");
		emotionUnicodeMapTemp.put(":goal:", "1f945");
		emotionUnicodeMapTemp.put(":frowning:", "1f626");
		emotionUnicodeMapTemp.put(":file_folder:", "1f4c1");
		emotionUnicodeMapTemp.put(":potable_water:", "1f6b0");
		emotionUnicodeMapTemp.put(":microscope:", "1f52c");
		emotionUnicodeMapTemp.put(":vs:", "1f19a");
		emotionUnicodeMapTemp.put(":feet:", "1f43e");
		emotionUnicodeMapTemp.put(":ok_hand:", "1f44c");
		emotionUnicodeMapTemp.put(":label:", "1f3f7");
		emotionUnicodeMapTemp.put(":basketball:", "1f3c0");
		emotionUnicodeMapTemp.put(":stuck_out_tongue:", "1f61b");
		emotionUnicodeMapTemp.put(":mask:", "1f637");
		emotionUnicodeMapTemp.put(":ng:", "1f196");
		emotionUnicodeMapTemp.put(":beginner:", "1f530");
		emotionUnicodeMapTemp.put(":first_quarter_moon:", "1f313");
		emotionUnicodeMapTemp.put(":beach:", "1f3d6");
		emotionUnicodeMapTemp.put(":hotel:", "1f3e8");
		emotionUnicodeMapTemp.put(":oncoming_bus:", "1f68d");
		emotionUnicodeMapTemp.put(":open_mouth:", "1f62e");
		emotionUnicodeMapTemp.put(":no_smoking:", "1f6ad");
		emotionUnicodeMapTemp.put(":closed_book:", "1f4d5");
		emotionUnicodeMapTemp.put(":sunrise:", "1f305");
		emotionUnicodeMapTemp.put(":medal:", "1f3c5");
		emotionUnicodeMapTemp.put(":motorcycle:", "1f3cd");
		emotionUnicodeMapTemp.put(":punch:", "1f44a");
		emotionUnicodeMapTemp.put(":heavy_plus_sign:", "2795");
		emotionUnicodeMapTemp.put(":stuck_out_tongue_winking_eye:", "1f61c");
		emotionUnicodeMapTemp.put(":iphone:", "1f4f1");
		emotionUnicodeMapTemp.put(":new:", "1f195");
		emotionUnicodeMapTemp.put(":outbox_tray:", "1f4e4");
		emotionUnicodeMapTemp.put(":school:", "1f3eb");
		emotionUnicodeMapTemp.put(":ice_cream:", "1f368");
		emotionUnicodeMapTemp.put(":bacon:", "1f953");
		emotionUnicodeMapTemp.put(":bell:", "1f514");
		emotionUnicodeMapTemp.put(":diamonds:", "2666");
		emotionUnicodeMapTemp.put(":rofl:", "1f923");
		emotionUnicodeMapTemp.put(":badminton:", "1f3f8");
		emotionUnicodeMapTemp.put(":lips:", "1f444");
		emotionUnicodeMapTemp.put(":cry:", "1f622");
		emotionUnicodeMapTemp.put(":id:", "1f194");
		emotionUnicodeMapTemp.put(":part_alternation_mark:", "303d");
		emotionUnicodeMapTemp.put(":fog:", "1f32b");
		emotionUnicodeMapTemp.put(":church:", "26ea");
		emotionUnicodeMapTemp.put(":busstop:", "1f68f");
		emotionUnicodeMapTemp.put(":satellite_orbital:", "1f6f0");
		emotionUnicodeMapTemp.put(":mouse2:", "1f401");
		// The hyphen makes this a two-part value that Integer.parseInt cannot read. findUnicode
		// logs a NumberFormatException and returns 0, so ":three:" is converted to FACE_TEXT, not
		// to a character.
		emotionUnicodeMapTemp.put(":three:", "0033-20e3");
		emotionUnicodeMapTemp.put(":ballot_box:", "1f5f3");
		emotionUnicodeMapTemp.put(":snowman2:", "2603");
		emotionUnicodeMapTemp.put(":flags:", "1f38f");
		emotionUnicodeMapTemp.put(":lizard:", "1f98e");
		emotionUnicodeMapTemp.put(":sound:", "1f509");
		emotionUnicodeMapTemp.put(":leopard:", "1f406");
		emotionUnicodeMapTemp.put(":relieved:", "1f60c");
		emotionUnicodeMapTemp.put(":worried:", "1f61f");
		emotionUnicodeMapTemp.put(":curly_loop:", "27b0");
		emotionUnicodeMapTemp.put(":poodle:", "1f429");
		emotionUnicodeMapTemp.put(":levitate:", "1f574");
		emotionUnicodeMapTemp.put(":raised_hand:", "270b");
		emotionUnicodeMapTemp.put(":lock:", "1f512");
		emotionUnicodeMapTemp.put(":stuck_out_tongue_closed_eyes:", "1f61d");
		emotionUnicodeMapTemp.put(":bicyclist:", "1f6b4");
		emotionUnicodeMapTemp.put(":sake:", "1f376");
		emotionUnicodeMapTemp.put(":tokyo_tower:", "1f5fc");
		emotionUnicodeMapTemp.put(":dragon_face:", "1f432");
		emotionUnicodeMapTemp.put(":mouse_three_button:", "1f5b1");
		emotionUnicodeMapTemp.put(":candy:", "1f36c");
		emotionUnicodeMapTemp.put(":loud_sound:", "1f50a");
		emotionUnicodeMapTemp.put(":art:", "1f3a8");
		emotionUnicodeMapTemp.put(":kiwi:", "1f95d");
		emotionUnicodeMapTemp.put(":interrobang:", "2049");
		emotionUnicodeMapTemp.put(":fuelpump:", "26fd");
		emotionUnicodeMapTemp.put(":crossed_swords:", "2694");
		emotionUnicodeMapTemp.put(":inbox_tray:", "1f4e5");
		emotionUnicodeMapTemp.put(":hockey:", "1f3d2");
		emotionUnicodeMapTemp.put(":fast_forward:", "23e9");
		emotionUnicodeMapTemp.put(":potato:", "1f954");
		emotionUnicodeMapTemp.put(":mailbox_with_no_mail:", "1f4ed");
		emotionUnicodeMapTemp.put(":handbag:", "1f45c");
		emotionUnicodeMapTemp.put(":no_entry_sign:", "1f6ab");
		emotionUnicodeMapTemp.put(":video_camera:", "1f4f9");
		emotionUnicodeMapTemp.put(":new_moon_with_face:", "1f31a");
		emotionUnicodeMapTemp.put(":fountain:", "26f2");
		emotionUnicodeMapTemp.put(":waning_crescent_moon:", "1f318");
		emotionUnicodeMapTemp.put(":bat:", "1f987");
		emotionUnicodeMapTemp.put(":scales:", "2696");
		emotionUnicodeMapTemp.put(":put_litter_in_its_place:", "1f6ae");
		emotionUnicodeMapTemp.put(":nauseated_face:", "1f922");
		emotionUnicodeMapTemp.put(":telescope:", "1f52d");
		emotionUnicodeMapTemp.put(":blowfish:", "1f421");
		emotionUnicodeMapTemp.put(":globe_with_meridians:", "1f310");
		emotionUnicodeMapTemp.put(":control_knobs:", "1f39b");
		emotionUnicodeMapTemp.put(":sagittarius:", "2650");
		emotionUnicodeMapTemp.put(":sunrise_over_mountains:", "1f304");
		emotionUnicodeMapTemp.put(":tropical_drink:", "1f379");
		emotionUnicodeMapTemp.put(":chipmunk:", "1f43f");
		emotionUnicodeMapTemp.put(":butterfly:", "1f98b");
		emotionUnicodeMapTemp.put(":necktie:", "1f454");
		emotionUnicodeMapTemp.put(":smiling_imp:", "1f608");
		emotionUnicodeMapTemp.put(":orthodox_cross:", "2626");
		emotionUnicodeMapTemp.put(":eight_spoked_asterisk:", "2733");
		emotionUnicodeMapTemp.put(":hear_no_evil:", "1f649");
		emotionUnicodeMapTemp.put(":dizzy:", "1f4ab");
		emotionUnicodeMapTemp.put(":cow2:", "1f404");
		emotionUnicodeMapTemp.put(":basketball_player:", "26f9");
		emotionUnicodeMapTemp.put(":ferris_wheel:", "1f3a1");
		emotionUnicodeMapTemp.put(":balloon:", "1f388");
		emotionUnicodeMapTemp.put(":white_sun_rain_cloud:", "1f326");
		emotionUnicodeMapTemp.put(":link:", "1f517");
		emotionUnicodeMapTemp.put(":disappointed:", "1f61e");
		emotionUnicodeMapTemp.put(":airplane:", "2708");
		emotionUnicodeMapTemp.put(":point_down:", "1f447");
		emotionUnicodeMapTemp.put(":kiss:", "1f48b");
		emotionUnicodeMapTemp.put(":cocktail:", "1f378");
		emotionUnicodeMapTemp.put(":mountain_snow:", "1f3d4");
		emotionUnicodeMapTemp.put(":sweet_potato:", "1f360");
		emotionUnicodeMapTemp.put(":envelope:", "2709");
		emotionUnicodeMapTemp.put(":pig2:", "1f416");
		emotionUnicodeMapTemp.put(":dart:", "1f3af");
		emotionUnicodeMapTemp.put(":squid:", "1f991");
		emotionUnicodeMapTemp.put(":last_quarter_moon:", "1f317");
		emotionUnicodeMapTemp.put(":sleeping_accommodation:", "1f6cc");
		emotionUnicodeMapTemp.put(":clock930:", "1f564");
		emotionUnicodeMapTemp.put(":oncoming_taxi:", "1f696");
		emotionUnicodeMapTemp.put(":tired_face:", "1f62b");
		emotionUnicodeMapTemp.put(":arrow_left:", "2b05");
		emotionUnicodeMapTemp.put(":children_crossing:", "1f6b8");
		emotionUnicodeMapTemp.put(":ok:", "1f197");
		emotionUnicodeMapTemp.put(":restroom:", "1f6bb");
		emotionUnicodeMapTemp.put(":space_invader:", "1f47e");
		emotionUnicodeMapTemp.put(":waxing_gibbous_moon:", "1f314");
		emotionUnicodeMapTemp.put(":cowboy:",  "1f920");
		emotionUnicodeMapTemp.put(":non-potable_water:", "1f6b1");
		emotionUnicodeMapTemp.put(":soon:", "1f51c");
		emotionUnicodeMapTemp.put(":alarm_clock:", "23f0");
		emotionUnicodeMapTemp.put(":sparkles:", "2728");
		emotionUnicodeMapTemp.put(":sparkle:", "2747");
		emotionUnicodeMapTemp.put(":motorway:", "1f6e3");
		emotionUnicodeMapTemp.put(":euro:", "1f4b6");
		emotionUnicodeMapTemp.put(":up:", "1f199");
		emotionUnicodeMapTemp.put(":printer:", "1f5a8");
		emotionUnicodeMapTemp.put(":bulb:", "1f4a1");
		emotionUnicodeMapTemp.put(":mountain_railway:", "1f69e");
		emotionUnicodeMapTemp.put(":shrimp:", "1f990");
		emotionUnicodeMapTemp.put(":saxophone:", "1f3b7");
		emotionUnicodeMapTemp.put(":surfer:", "1f3c4");
		emotionUnicodeMapTemp.put(":low_brightness:", "1f505");
		emotionUnicodeMapTemp.put(":arrow_right:", "27a1");
		emotionUnicodeMapTemp.put(":confetti_ball:", "1f38a");
		emotionUnicodeMapTemp.put(":shallow_pan_of_food:", "1f958");
		emotionUnicodeMapTemp.put(":first_quarter_moon_with_face:", "1f31b");
		emotionUnicodeMapTemp.put(":newspaper2:", "1f5de");
		emotionUnicodeMapTemp.put(":cl:", "1f191");
		emotionUnicodeMapTemp.put(":popcorn:", "1f37f");
		emotionUnicodeMapTemp.put(":clap:", "1f44f");
		// Another hyphenated keycap value. It fails parsing in findUnicode, so ":two:" becomes
		// FACE_TEXT, while the image paths still draw R.drawable.two from the symbols map.
		emotionUnicodeMapTemp.put(":two:", "0032-20e3");
		emotionUnicodeMapTemp.put(":rolling_eyes:", "1f644");
		emotionUnicodeMapTemp.put(":notes:", "1f3b6");
		emotionUnicodeMapTemp.put(":horse:", "1f434");
		emotionUnicodeMapTemp.put(":right_facing_fist:", "1f91c");
		emotionUnicodeMapTemp.put(":cherries:", "1f352");
		emotionUnicodeMapTemp.put(":goat:", "1f410");
		emotionUnicodeMapTemp.put(":musical_note:", "1f3b5");
		emotionUnicodeMapTemp.put(":clock1030:", "1f565");
		emotionUnicodeMapTemp.put(":1234:", "1f522");
		emotionUnicodeMapTemp.put(":hospital:", "1f3e5");
		emotionUnicodeMapTemp.put(":oden:", "1f362");
		emotionUnicodeMapTemp.put(":arrow_backward:", "25c0");
		emotionUnicodeMapTemp.put(":herb:", "1f33f");
		emotionUnicodeMapTemp.put(":milk:", "1f95b");
		emotionUnicodeMapTemp.put(":smirk:", "1f60f");
		emotionUnicodeMapTemp.put(":pouch:", "1f45d");
		emotionUnicodeMapTemp.put(":arrow_heading_down:", "2935");
		emotionUnicodeMapTemp.put(":hand_splayed:", "1f590");
		emotionUnicodeMapTemp.put(":thermometer_face:", "1f912");
		// Hyphenated like the other digit keycaps. Unicode conversion of ":five:" falls back to
		// FACE_TEXT through the NumberFormatException branch.
		emotionUnicodeMapTemp.put(":five:", "0035-20e3");
		emotionUnicodeMapTemp.put(":oil:", "1f6e2");
		emotionUnicodeMapTemp.put(":lipstick:", "1f484");
		emotionUnicodeMapTemp.put(":waxing_crescent_moon:", "1f312");
		emotionUnicodeMapTemp.put(":100:", "1f4af");
		emotionUnicodeMapTemp.put(":cat2:", "1f408");
		emotionUnicodeMapTemp.put(":crab:", "1f980");
		emotionUnicodeMapTemp.put(":hibiscus:", "1f33a");
		emotionUnicodeMapTemp.put(":sos:", "1f198");
		emotionUnicodeMapTemp.put(":evergreen_tree:", "1f332");
		emotionUnicodeMapTemp.put(":gift:", "1f381");
		emotionUnicodeMapTemp.put(":frame_photo:", "1f5bc");
		emotionUnicodeMapTemp.put(":chart_with_downwards_trend:", "1f4c9");
		emotionUnicodeMapTemp.put(":place_of_worship:", "1f6d0");
		emotionUnicodeMapTemp.put(":notebook:", "1f4d3");
		emotionUnicodeMapTemp.put(":ant:", "1f41c");
		emotionUnicodeMapTemp.put(":warning:", "26a0");
		emotionUnicodeMapTemp.put(":pause_button:", "23f8");
		emotionUnicodeMapTemp.put(":yin_yang:", "262f");
		emotionUnicodeMapTemp.put(":wheel_of_dharma:", "2638");
		emotionUnicodeMapTemp.put(":wheelchair:", "267f");
		emotionUnicodeMapTemp.put(":clock9:", "1f558");
		emotionUnicodeMapTemp.put(":tongue:", "1f445");
		emotionUnicodeMapTemp.put(":pen_ballpoint:", "1f58a");
		emotionUnicodeMapTemp.put(":compression:", "1f5dc");
		emotionUnicodeMapTemp.put(":ship:", "1f6a2");
		emotionUnicodeMapTemp.put(":arrow_lower_left:", "2199");
		emotionUnicodeMapTemp.put(":kissing_heart:", "1f618");
		emotionUnicodeMapTemp.put(":b:", "1f171");
		emotionUnicodeMapTemp.put(":race_car:", "1f3ce");
		emotionUnicodeMapTemp.put(":desert:", "1f3dc");
		emotionUnicodeMapTemp.put(":star2:", "1f31f");
		emotionUnicodeMapTemp.put(":rabbit2:", "1f407");
		emotionUnicodeMapTemp.put(":clock130:", "1f55c");
		emotionUnicodeMapTemp.put(":atm:", "1f3e7");
		emotionUnicodeMapTemp.put(":scissors:", "2702");
		emotionUnicodeMapTemp.put(":fried_shrimp:", "1f364");
		emotionUnicodeMapTemp.put(":leo:", "264c");
		emotionUnicodeMapTemp.put(":fish_cake:", "1f365");
		emotionUnicodeMapTemp.put(":money_with_wings:", "1f4b8");
		emotionUnicodeMapTemp.put(":wind_chime:", "1f390");
		emotionUnicodeMapTemp.put(":grimacing:", "1f62c");
		emotionUnicodeMapTemp.put(":trackball:", "1f5b2");
		emotionUnicodeMapTemp.put(":skier:", "26f7");
		emotionUnicodeMapTemp.put(":wink:", "1f609");
		emotionUnicodeMapTemp.put(":top:", "1f51d");
		emotionUnicodeMapTemp.put(":repeat_one:", "1f502");
		emotionUnicodeMapTemp.put(":snowman:", "26c4");
		emotionUnicodeMapTemp.put(":clock11:", "1f55a");
		emotionUnicodeMapTemp.put(":house_abandoned:", "1f3da");
		emotionUnicodeMapTemp.put(":cloud:", "2601");
		emotionUnicodeMapTemp.put(":croissant:", "1f950");
		emotionUnicodeMapTemp.put(":no_bell:", "1f515");
		emotionUnicodeMapTemp.put(":sheep:", "1f411");
		emotionUnicodeMapTemp.put(":heart_decoration:", "1f49f");
		emotionUnicodeMapTemp.put(":seedling:", "1f331");
		emotionUnicodeMapTemp.put(":trident:", "1f531");
		emotionUnicodeMapTemp.put(":soccer:", "26bd");
		emotionUnicodeMapTemp.put(":bread:", "1f35e");
		emotionUnicodeMapTemp.put(":volcano:", "1f30b");
		emotionUnicodeMapTemp.put(":watermelon:", "1f349");
		emotionUnicodeMapTemp.put(":telephone:", "260e");
		emotionUnicodeMapTemp.put(":rainbow:", "1f308");
		emotionUnicodeMapTemp.put(":pray:", "1f64f");
		emotionUnicodeMapTemp.put(":raised_hands:", "1f64c");
		emotionUnicodeMapTemp.put(":sweat:", "1f613");
		emotionUnicodeMapTemp.put(":gorilla:", "1f98d");
		emotionUnicodeMapTemp.put(":muscle:", "1f4aa");
		emotionUnicodeMapTemp.put(":speech_left:", "1f5e8");
		emotionUnicodeMapTemp.put(":rooster:", "1f413");
		emotionUnicodeMapTemp.put(":cucumber:", "1f952");
		emotionUnicodeMapTemp.put(":shower:", "1f6bf");
		emotionUnicodeMapTemp.put(":honey_pot:", "1f36f");
		emotionUnicodeMapTemp.put(":clock430:", "1f55f");
		emotionUnicodeMapTemp.put(":vhs:", "1f4fc");
		emotionUnicodeMapTemp.put(":egg:", "1f95a");
		emotionUnicodeMapTemp.put(":lock_with_ink_pen:", "1f50f");
		emotionUnicodeMapTemp.put(":file_cabinet:", "1f5c4");
		emotionUnicodeMapTemp.put(":underage:", "1f51e");
		emotionUnicodeMapTemp.put(":hatching_chick:", "1f423");
		emotionUnicodeMapTemp.put(":handshake:", "1f91d");
		emotionUnicodeMapTemp.put(":see_no_evil:", "1f648");
		emotionUnicodeMapTemp.put(":bellhop:", "1f6ce");
		emotionUnicodeMapTemp.put(":loudspeaker:", "1f4e2");
		emotionUnicodeMapTemp.put(":negative_squared_cross_mark:", "274e");
		emotionUnicodeMapTemp.put(":blush:", "1f60a");
		emotionUnicodeMapTemp.put(":grey_question:", "2754");
		emotionUnicodeMapTemp.put(":abcd:", "1f521");
		emotionUnicodeMapTemp.put(":beers:", "1f37b");
		emotionUnicodeMapTemp.put(":bus:", "1f68c");
		emotionUnicodeMapTemp.put(":clock630:", "1f561");
		emotionUnicodeMapTemp.put(":white_sun_cloud:", "1f325");
		emotionUnicodeMapTemp.put(":blue_book:", "1f4d8");
		emotionUnicodeMapTemp.put(":airplane_small:", "1f6e9");
		emotionUnicodeMapTemp.put(":musical_keyboard:", "1f3b9");
		emotionUnicodeMapTemp.put(":scorpius:", "264f");
		emotionUnicodeMapTemp.put(":athletic_shoe:", "1f45f");
		emotionUnicodeMapTemp.put(":third_place:", "1f949");
		emotionUnicodeMapTemp.put(":rose:", "1f339");
		emotionUnicodeMapTemp.put(":angry:", "1f620");
		emotionUnicodeMapTemp.put(":weary:", "1f629");
		emotionUnicodeMapTemp.put(":boxing_glove:", "1f94a");
		emotionUnicodeMapTemp.put(":bomb:", "1f4a3");
		emotionUnicodeMapTemp.put(":joystick:", "1f579");
		emotionUnicodeMapTemp.put(":cyclone:", "1f300");
		emotionUnicodeMapTemp.put(":mailbox:", "1f4eb");
		emotionUnicodeMapTemp.put(":fencer:", "1f93a");
		emotionUnicodeMapTemp.put(":bee:", "1f41d");
		emotionUnicodeMapTemp.put(":gun:", "1f52b");
		emotionUnicodeMapTemp.put(":video_game:", "1f3ae");
		emotionUnicodeMapTemp.put(":arrow_down:", "2b07");
		emotionUnicodeMapTemp.put(":m:", "24c2");
		emotionUnicodeMapTemp.put(":track_previous:", "23ee");
		emotionUnicodeMapTemp.put(":camera_with_flash:", "1f4f8");
		emotionUnicodeMapTemp.put(":pancakes:", "1f95e");
		emotionUnicodeMapTemp.put(":movie_camera:", "1f3a5");
		emotionUnicodeMapTemp.put(":stuffed_flatbread:", "1f959");
		emotionUnicodeMapTemp.put(":menorah:", "1f54e");
		emotionUnicodeMapTemp.put(":dark_sunglasses:", "1f576");
		emotionUnicodeMapTemp.put(":football:", "1f3c8");
		emotionUnicodeMapTemp.put(":umbrella2:", "2602");
		emotionUnicodeMapTemp.put(":chart:", "1f4b9");
		emotionUnicodeMapTemp.put(":bookmark_tabs:", "1f4d1");
		emotionUnicodeMapTemp.put(":flower_playing_cards:", "1f3b4");
		emotionUnicodeMapTemp.put(":house_with_garden:", "1f3e1");
		emotionUnicodeMapTemp.put(":footprints:", "1f463");
		emotionUnicodeMapTemp.put(":airplane_departure:", "1f6eb");
		emotionUnicodeMapTemp.put(":disappointed_relieved:", "1f625");
		emotionUnicodeMapTemp.put(":christmas_tree:", "1f384");
		emotionUnicodeMapTemp.put(":frog:", "1f438");
		emotionUnicodeMapTemp.put(":comet:", "2604");
		emotionUnicodeMapTemp.put(":key:", "1f511");
		emotionUnicodeMapTemp.put(":heavy_dollar_sign:", "1f4b2");
		emotionUnicodeMapTemp.put(":drooling_face:", "1f924");
		// ":hash:" follows the same keycap form. Its parse fails, so the text conversion yields
		// FACE_TEXT, while the symbols map still gives it R.drawable.hash for images and spans.
		emotionUnicodeMapTemp.put(":hash:", "0023-20e3");
		emotionUnicodeMapTemp.put(":oncoming_automobile:", "1f698");
		emotionUnicodeMapTemp.put(":tiger2:", "1f405");
		emotionUnicodeMapTemp.put(":fearful:", "1f628");
		emotionUnicodeMapTemp.put(":track_next:", "23ed");
		emotionUnicodeMapTemp.put(":dango:", "1f361");
		emotionUnicodeMapTemp.put(":bug:", "1f41b");
		emotionUnicodeMapTemp.put(":e-mail:", "1f4e7");
		emotionUnicodeMapTemp.put(":sandal:", "1f461");
		emotionUnicodeMapTemp.put(":grin:", "1f601");
		emotionUnicodeMapTemp.put(":helmet_with_cross:", "26d1");
		emotionUnicodeMapTemp.put(":call_me:", "1f919");
		emotionUnicodeMapTemp.put(":astonished:", "1f632");
		emotionUnicodeMapTemp.put(":fries:", "1f35f");
		emotionUnicodeMapTemp.put(":shield:", "1f6e1");
		emotionUnicodeMapTemp.put(":bird:", "1f426");
		emotionUnicodeMapTemp.put(":pencil2:", "270f");
		emotionUnicodeMapTemp.put(":wedding:", "1f492");
		emotionUnicodeMapTemp.put(":swimmer:", "1f3ca");
		emotionUnicodeMapTemp.put(":triumph:", "1f624");
		emotionUnicodeMapTemp.put(":information_source:", "2139");
		emotionUnicodeMapTemp.put(":spider_web:", "1f578");
		emotionUnicodeMapTemp.put(":dragon:", "1f409");
		emotionUnicodeMapTemp.put(":aries:", "2648");
		emotionUnicodeMapTemp.put(":poop:", "1f4a9");
		emotionUnicodeMapTemp.put(":ophiuchus:", "26ce");
		emotionUnicodeMapTemp.put(":monorail:", "1f69d");
		emotionUnicodeMapTemp.put(":clock530:", "1f560");
		emotionUnicodeMapTemp.put(":timer:", "23f2");
		emotionUnicodeMapTemp.put(":tropical_fish:", "1f420");
		emotionUnicodeMapTemp.put(":stars:", "1f320");
		emotionUnicodeMapTemp.put(":left_luggage:", "1f6c5");
		emotionUnicodeMapTemp.put(":wc:", "1f6be");
		emotionUnicodeMapTemp.put(":heartbeat:", "1f493");
		emotionUnicodeMapTemp.put(":pill:", "1f48a");
		emotionUnicodeMapTemp.put(":radioactive:", "2622");
		emotionUnicodeMapTemp.put(":clipboard:", "1f4cb");
		emotionUnicodeMapTemp.put(":hourglass_flowing_sand:", "23f3");
		emotionUnicodeMapTemp.put(":cherry_blossom:", "1f338");
		emotionUnicodeMapTemp.put(":v:", "270c");
		emotionUnicodeMapTemp.put(":tractor:", "1f69c");
		emotionUnicodeMapTemp.put(":spider:", "1f577");
		emotionUnicodeMapTemp.put(":thermometer:", "1f321");
		emotionUnicodeMapTemp.put(":seat:", "1f4ba");
		emotionUnicodeMapTemp.put(":white_sun_small_cloud:", "1f324");
		emotionUnicodeMapTemp.put(":triangular_flag_on_post:", "1f6a9");
		emotionUnicodeMapTemp.put(":level_slider:", "1f39a");
		emotionUnicodeMapTemp.put(":champagne:", "1f37e");
		emotionUnicodeMapTemp.put(":barber:", "1f488");
		emotionUnicodeMapTemp.put(":salad:", "1f957");
		emotionUnicodeMapTemp.put(":bouquet:", "1f490");
		emotionUnicodeMapTemp.put(":lemon:", "1f34b");
		emotionUnicodeMapTemp.put(":bar_chart:", "1f4ca");
		emotionUnicodeMapTemp.put(":minibus:", "1f690");
		emotionUnicodeMapTemp.put(":free:", "1f193");
		emotionUnicodeMapTemp.put(":loop:", "27bf");
		emotionUnicodeMapTemp.put(":steam_locomotive:", "1f682");
		emotionUnicodeMapTemp.put(":ramen:", "1f35c");
		emotionUnicodeMapTemp.put(":four_leaf_clover:", "1f340");
		emotionUnicodeMapTemp.put(":end:", "1f51a");
		emotionUnicodeMapTemp.put(":beetle:", "1f41e");
		emotionUnicodeMapTemp.put(":trolleybus:", "1f68e");
		emotionUnicodeMapTemp.put(":pensive:", "1f614");
		emotionUnicodeMapTemp.put(":cd:", "1f4bf");
		emotionUnicodeMapTemp.put(":chart_with_upwards_trend:", "1f4c8");
		emotionUnicodeMapTemp.put(":articulated_lorry:", "1f69b");
		emotionUnicodeMapTemp.put(":burrito:", "1f32f");
		emotionUnicodeMapTemp.put(":mahjong:", "1f004");
		emotionUnicodeMapTemp.put(":chains:", "26d3");
		emotionUnicodeMapTemp.put(":city_sunset:", "1f307");
		emotionUnicodeMapTemp.put(":second_place:", "1f948");
		emotionUnicodeMapTemp.put(":first_place:", "1f947");
		emotionUnicodeMapTemp.put(":arrow_upper_left:", "2196");
		emotionUnicodeMapTemp.put(":thumbsup:", "1f44d");
		emotionUnicodeMapTemp.put(":cloud_lightning:", "1f329");
		emotionUnicodeMapTemp.put(":floppy_disk:", "1f4be");
		emotionUnicodeMapTemp.put(":speak_no_evil:", "1f64a");
		emotionUnicodeMapTemp.put(":umbrella:", "2614");
		emotionUnicodeMapTemp.put(":thinking:", "1f914");
		emotionUnicodeMapTemp.put(":red_car:", "1f697");
		emotionUnicodeMapTemp.put(":trumpet:", "1f3ba");
		emotionUnicodeMapTemp.put(":eggplant:", "1f346");
		emotionUnicodeMapTemp.put(":nerd:", "1f913");
		emotionUnicodeMapTemp.put(":construction:", "1f6a7");
		emotionUnicodeMapTemp.put(":back:", "1f519");
		emotionUnicodeMapTemp.put(":motorboat:", "1f6e5");
		emotionUnicodeMapTemp.put(":dvd:", "1f4c0");
		emotionUnicodeMapTemp.put(":hole:", "1f573");
		emotionUnicodeMapTemp.put(":cake:", "1f370");
		emotionUnicodeMapTemp.put(":mans_shoe:", "1f45e");
		emotionUnicodeMapTemp.put(":shamrock:", "2618");
		emotionUnicodeMapTemp.put(":baseball:", "26be");
		emotionUnicodeMapTemp.put(":ear_of_rice:", "1f33e");
		emotionUnicodeMapTemp.put(":arrow_right_hook:", "21aa");
		emotionUnicodeMapTemp.put(":scooter:", "1f6f4");
		emotionUnicodeMapTemp.put(":rice_ball:", "1f359");
		emotionUnicodeMapTemp.put(":spaghetti:", "1f35d");
		emotionUnicodeMapTemp.put(":shopping_cart:", "1f6d2");
		emotionUnicodeMapTemp.put(":twisted_rightwards_arrows:", "1f500");
		emotionUnicodeMapTemp.put(":ring:", "1f48d");
		emotionUnicodeMapTemp.put(":unamused:", "1f612");
		emotionUnicodeMapTemp.put(":wrench:", "1f527");
		emotionUnicodeMapTemp.put(":wastebasket:", "1f5d1");
		emotionUnicodeMapTemp.put(":clock1230:", "1f567");
		emotionUnicodeMapTemp.put(":maple_leaf:", "1f341");
		emotionUnicodeMapTemp.put(":camel:", "1f42b");
		emotionUnicodeMapTemp.put(":money_mouth:", "1f911");
		emotionUnicodeMapTemp.put(":traffic_light:", "1f6a5");
		emotionUnicodeMapTemp.put(":hammer_pick:", "2692");
		emotionUnicodeMapTemp.put(":cactus:", "1f335");
		emotionUnicodeMapTemp.put(":spades:", "2660");
		emotionUnicodeMapTemp.put(":bow_and_arrow:", "1f3f9");
		emotionUnicodeMapTemp.put(":leftwards_arrow_with_hook:", "21a9");
		emotionUnicodeMapTemp.put(":boot:", "1f462");
		emotionUnicodeMapTemp.put(":love_letter:", "1f48c");
		emotionUnicodeMapTemp.put(":newspaper:", "1f4f0");
		emotionUnicodeMapTemp.put(":post_office:", "1f3e3");
		emotionUnicodeMapTemp.put(":dress:", "1f457");
		emotionUnicodeMapTemp.put(":tm:", "2122");
		emotionUnicodeMapTemp.put(":exclamation:", "2757");
		emotionUnicodeMapTemp.put(":frowning2:", "2639");
		emotionUnicodeMapTemp.put(":calendar_spiral:", "1f5d3");
		emotionUnicodeMapTemp.put(":handball:", "1f93e");
		emotionUnicodeMapTemp.put(":cancer:", "264b");
		emotionUnicodeMapTemp.put(":tram:", "1f68a");
		// The leading zeros are accepted by parseInt, so "00a9" gives 169, a single char.
		emotionUnicodeMapTemp.put(":copyright:", "00a9");
		emotionUnicodeMapTemp.put(":dolphin:", "1f42c");
		emotionUnicodeMapTemp.put(":knife:", "1f52a");
		emotionUnicodeMapTemp.put(":smoking:", "1f6ac");
		emotionUnicodeMapTemp.put(":oncoming_police_car:", "1f694");
		emotionUnicodeMapTemp.put(":expressionless:", "1f611");
		emotionUnicodeMapTemp.put(":ram:", "1f40f");
		emotionUnicodeMapTemp.put(":date:", "1f4c5");
		emotionUnicodeMapTemp.put(":wilted_rose:", "1f940");
		// ":one:" takes the same fallback as the other digit keycaps. Parsing stops at the hyphen
		// with an exception, and the name becomes FACE_TEXT.
		emotionUnicodeMapTemp.put(":one:", "0031-20e3");
		// The asterisk keycap has the same hyphenated form, so ":asterisk:" is converted to
		// FACE_TEXT by replaceShortNameToUnicode.
		emotionUnicodeMapTemp.put(":asterisk:", "002a-20e3");
		emotionUnicodeMapTemp.put(":cinema:", "1f3a6");
		emotionUnicodeMapTemp.put(":shopping_bags:", "1f6cd");
		emotionUnicodeMapTemp.put(":abc:", "1f524");
		emotionUnicodeMapTemp.put(":shaved_ice:", "1f367");
		emotionUnicodeMapTemp.put(":house:", "1f3e0");
		emotionUnicodeMapTemp.put(":snail:", "1f40c");
		emotionUnicodeMapTemp.put(":scroll:", "1f4dc");
		emotionUnicodeMapTemp.put(":synagogue:", "1f54d");
		emotionUnicodeMapTemp.put(":persevere:", "1f623");
		emotionUnicodeMapTemp.put(":tools:", "1f6e0");
		emotionUnicodeMapTemp.put(":green_book:", "1f4d7");
		emotionUnicodeMapTemp.put(":hatched_chick:", "1f425");
		emotionUnicodeMapTemp.put(":arrow_double_down:", "23ec");
		emotionUnicodeMapTemp.put(":train:", "1f68b");
		emotionUnicodeMapTemp.put(":confused:", "1f615");
		emotionUnicodeMapTemp.put(":no_mouth:", "1f636");
		emotionUnicodeMapTemp.put(":kissing_closed_eyes:", "1f61a");
		emotionUnicodeMapTemp.put(":kaaba:", "1f54b");
		emotionUnicodeMapTemp.put(":amphora:", "1f3fa");
		emotionUnicodeMapTemp.put(":tea:", "1f375");
		emotionUnicodeMapTemp.put(":straight_ruler:", "1f4cf");
		emotionUnicodeMapTemp.put(":clock10:", "1f559");
		emotionUnicodeMapTemp.put(":vulcan:", "1f596");
		emotionUnicodeMapTemp.put(":fax:", "1f4e0");
		emotionUnicodeMapTemp.put(":boar:", "1f417");
		emotionUnicodeMapTemp.put(":deciduous_tree:", "1f333");
		emotionUnicodeMapTemp.put(":owl:", "1f989");
		emotionUnicodeMapTemp.put(":package:", "1f4e6");
		emotionUnicodeMapTemp.put(":clown:", "1f921");
		emotionUnicodeMapTemp.put(":paperclips:", "1f587");
		emotionUnicodeMapTemp.put(":shirt:", "1f455");
		emotionUnicodeMapTemp.put(":wolf:", "1f43a");
		emotionUnicodeMapTemp.put(":bank:", "1f3e6");
		emotionUnicodeMapTemp.put(":tumbler_glass:", "1f943");
		emotionUnicodeMapTemp.put(":arrow_down_small:", "1f53d");
		emotionUnicodeMapTemp.put(":heart_exclamation:", "2763");
		emotionUnicodeMapTemp.put(":computer:", "1f4bb");
		emotionUnicodeMapTemp.put(":canoe:", "1f6f6");
		emotionUnicodeMapTemp.put(":grapes:", "1f347");
		emotionUnicodeMapTemp.put(":rage:", "1f621");
		emotionUnicodeMapTemp.put(":black_nib:", "2712");
		emotionUnicodeMapTemp.put(":fox:", "1f98a");
		emotionUnicodeMapTemp.put(":station:", "1f689");
		emotionUnicodeMapTemp.put(":ocean:", "1f30a");
		emotionUnicodeMapTemp.put(":open_file_folder:", "1f4c2");
		// ":zero:" cannot be parsed either, because of the hyphen, and is replaced by FACE_TEXT in
		// Unicode conversion.
		emotionUnicodeMapTemp.put(":zero:", "0030-20e3");
		emotionUnicodeMapTemp.put(":metro:", "1f687");
		emotionUnicodeMapTemp.put(":innocent:", "1f607");
		emotionUnicodeMapTemp.put(":card_index:", "1f4c7");
		emotionUnicodeMapTemp.put(":joy:", "1f602");
		emotionUnicodeMapTemp.put(":dromedary_camel:", "1f42a");
		emotionUnicodeMapTemp.put(":name_badge:", "1f4db");
		emotionUnicodeMapTemp.put(":arrow_upper_right:", "2197");
		emotionUnicodeMapTemp.put(":earth_asia:", "1f30f");
		emotionUnicodeMapTemp.put(":clock730:", "1f562");
		emotionUnicodeMapTemp.put(":construction_site:", "1f3d7");
		emotionUnicodeMapTemp.put(":capricorn:", "2651");
		emotionUnicodeMapTemp.put(":high_brightness:", "1f506");
		emotionUnicodeMapTemp.put(":bullettrain_side:", "1f684");
		emotionUnicodeMapTemp.put(":pager:", "1f4df");
		emotionUnicodeMapTemp.put(":juggling:", "1f939");
		emotionUnicodeMapTemp.put(":convenience_store:", "1f3ea");
		emotionUnicodeMapTemp.put(":octopus:", "1f419");
		emotionUnicodeMapTemp.put(":deer:", "1f98c");
		emotionUnicodeMapTemp.put(":panda_face:", "1f43c");
		emotionUnicodeMapTemp.put(":eyeglasses:", "1f453");
		emotionUnicodeMapTemp.put(":two_hearts:", "1f495");
		emotionUnicodeMapTemp.put(":pizza:", "1f355");
		emotionUnicodeMapTemp.put(":arrows_clockwise:", "1f503");
		emotionUnicodeMapTemp.put(":snowboarder:", "1f3c2");
		emotionUnicodeMapTemp.put(":passport_control:", "1f6c2");
		emotionUnicodeMapTemp.put(":izakaya_lantern:", "1f3ee");
		emotionUnicodeMapTemp.put(":ledger:", "1f4d2");
		emotionUnicodeMapTemp.put(":watch:", "231a");
		emotionUnicodeMapTemp.put(":doughnut:", "1f369");
		emotionUnicodeMapTemp.put(":shark:", "1f988");
		emotionUnicodeMapTemp.put(":notebook_with_decorative_cover:", "1f4d4");
		emotionUnicodeMapTemp.put(":clock3:", "1f552");
		emotionUnicodeMapTemp.put(":purple_heart:", "1f49c");
		emotionUnicodeMapTemp.put(":tangerine:", "1f34a");
		emotionUnicodeMapTemp.put(":pig_nose:", "1f43d");
		emotionUnicodeMapTemp.put(":keyboard:", "2328");
		emotionUnicodeMapTemp.put(":hamster:", "1f439");
		emotionUnicodeMapTemp.put(":eye:", "1f441");
		emotionUnicodeMapTemp.put(":mute:", "1f507");
		emotionUnicodeMapTemp.put(":film_frames:", "1f39e");
		emotionUnicodeMapTemp.put(":love_hotel:", "1f3e9");
		emotionUnicodeMapTemp.put(":nut_and_bolt:", "1f529");
		emotionUnicodeMapTemp.put(":jack_o_lantern:", "1f383");
		emotionUnicodeMapTemp.put(":high_heel:", "1f460");
		emotionUnicodeMapTemp.put(":tanabata_tree:", "1f38b");
		emotionUnicodeMapTemp.put(":bikini:", "1f459");
		emotionUnicodeMapTemp.put(":om_symbol:", "1f549");
		emotionUnicodeMapTemp.put(":clock2:", "1f551");
		emotionUnicodeMapTemp.put(":running_shirt_with_sash:", "1f3bd");
		emotionUnicodeMapTemp.put(":speedboat:", "1f6a4");
		emotionUnicodeMapTemp.put(":laughing:", "1f606");
		emotionUnicodeMapTemp.put(":sun_with_face:", "1f31e");
		emotionUnicodeMapTemp.put(":flashlight:", "1f526");
		emotionUnicodeMapTemp.put(":electric_plug:", "1f50c");
		emotionUnicodeMapTemp.put(":left_right_arrow:", "2194");
		emotionUnicodeMapTemp.put(":slot_machine:", "1f3b0");
		emotionUnicodeMapTemp.put(":cold_sweat:", "1f630");
		emotionUnicodeMapTemp.put(":headphones:", "1f3a7");
		emotionUnicodeMapTemp.put(":clock230:", "1f55d");
		emotionUnicodeMapTemp.put(":melon:", "1f348");
		emotionUnicodeMapTemp.put(":rewind:", "23ea");
		emotionUnicodeMapTemp.put(":zap:", "26a1");
		emotionUnicodeMapTemp.put(":alembic:", "2697");
		emotionUnicodeMapTemp.put(":hourglass:", "231b");
		emotionUnicodeMapTemp.put(":calling:", "1f4f2");
		emotionUnicodeMapTemp.put(":smile:", "1f604");
		emotionUnicodeMapTemp.put(":fishing_pole_and_fish:", "1f3a3");
		emotionUnicodeMapTemp.put(":rotating_light:", "1f6a8");
		emotionUnicodeMapTemp.put(":crown:", "1f451");
		emotionUnicodeMapTemp.put(":water_buffalo:", "1f403");
		emotionUnicodeMapTemp.put(":horse_racing:", "1f3c7");
		emotionUnicodeMapTemp.put(":elephant:", "1f418");
		emotionUnicodeMapTemp.put(":light_rail:", "1f688");
		emotionUnicodeMapTemp.put(":police_car:", "1f693");
		emotionUnicodeMapTemp.put(":whale2:", "1f40b");
		emotionUnicodeMapTemp.put(":whale:", "1f433");
		emotionUnicodeMapTemp.put(":clock8:", "1f557");
		emotionUnicodeMapTemp.put(":fork_and_knife:", "1f374");
		emotionUnicodeMapTemp.put(":rice_cracker:", "1f358");
		emotionUnicodeMapTemp.put(":satellite:", "1f4e1");
		emotionUnicodeMapTemp.put(":ambulance:", "1f691");
		emotionUnicodeMapTemp.put(":jeans:", "1f456");
		emotionUnicodeMapTemp.put(":books:", "1f4da");
		emotionUnicodeMapTemp.put(":ferry:", "26f4");
		emotionUnicodeMapTemp.put(":bed:", "1f6cf");
		emotionUnicodeMapTemp.put(":upside_down:", "1f643");
		emotionUnicodeMapTemp.put(":clubs:", "2663");
		emotionUnicodeMapTemp.put(":motor_scooter:", "1f6f5");
		emotionUnicodeMapTemp.put(":clock1130:", "1f566");
		emotionUnicodeMapTemp.put(":tomato:", "1f345");
		emotionUnicodeMapTemp.put(":open_hands:", "1f450");
		emotionUnicodeMapTemp.put(":roller_coaster:", "1f3a2");
		emotionUnicodeMapTemp.put(":game_die:", "1f3b2");
		emotionUnicodeMapTemp.put(":fist:", "270a");
		emotionUnicodeMapTemp.put(":black_joker:", "1f0cf");
		emotionUnicodeMapTemp.put(":womans_clothes:", "1f45a");
		emotionUnicodeMapTemp.put(":cityscape:", "1f3d9");
		emotionUnicodeMapTemp.put(":musical_score:", "1f3bc");
		emotionUnicodeMapTemp.put(":cool:", "1f192");
		emotionUnicodeMapTemp.put(":book:", "1f4d6");
		emotionUnicodeMapTemp.put(":fireworks:", "1f386");
		emotionUnicodeMapTemp.put(":full_moon_with_face:", "1f31d");
		// The hyphenated value sends ":six:" through the NumberFormatException branch of
		// findUnicode, which returns 0.
		emotionUnicodeMapTemp.put(":six:", "0036-20e3");
		emotionUnicodeMapTemp.put(":arrow_lower_right:", "2198");
		emotionUnicodeMapTemp.put(":rugby_football:", "1f3c9");
		emotionUnicodeMapTemp.put(":no_bicycles:", "1f6b3");
		emotionUnicodeMapTemp.put(":rowboat:", "1f6a3");
		emotionUnicodeMapTemp.put(":notepad_spiral:", "1f5d2");
		emotionUnicodeMapTemp.put(":dividers:", "1f5c2");
		emotionUnicodeMapTemp.put(":train2:", "1f686");
		emotionUnicodeMapTemp.put(":tulip:", "1f337");
		emotionUnicodeMapTemp.put(":earth_americas:", "1f30e");
		emotionUnicodeMapTemp.put(":foggy:", "1f301");
		emotionUnicodeMapTemp.put(":microphone:", "1f3a4");
		emotionUnicodeMapTemp.put(":sparkler:", "1f387");
		emotionUnicodeMapTemp.put(":arrow_up_down:", "2195");
		emotionUnicodeMapTemp.put(":water_polo:", "1f93d");
		emotionUnicodeMapTemp.put(":mag_right:", "1f50e");
		emotionUnicodeMapTemp.put(":slight_smile:", "1f642");
		emotionUnicodeMapTemp.put(":night_with_stars:", "1f303");
		emotionUnicodeMapTemp.put(":clock6:", "1f555");
		emotionUnicodeMapTemp.put(":palm_tree:", "1f334");
		emotionUnicodeMapTemp.put(":cookie:", "1f36a");
		emotionUnicodeMapTemp.put(":european_castle:", "1f3f0");
		emotionUnicodeMapTemp.put(":customs:", "1f6c3");
		emotionUnicodeMapTemp.put(":sleepy:", "1f62a");
		emotionUnicodeMapTemp.put(":point_right:", "1f449");
		emotionUnicodeMapTemp.put(":heart:", "2764");
		emotionUnicodeMapTemp.put(":clapper:", "1f3ac");
		emotionUnicodeMapTemp.put(":corn:", "1f33d");
		emotionUnicodeMapTemp.put(":sleeping:", "1f634");
		emotionUnicodeMapTemp.put(":mouse:", "1f42d");
		emotionUnicodeMapTemp.put(":neutral_face:", "1f610");
		emotionUnicodeMapTemp.put(":park:", "1f3de");
		emotionUnicodeMapTemp.put(":slight_frown:", "1f641");
		emotionUnicodeMapTemp.put(":star_of_david:", "2721");
		emotionUnicodeMapTemp.put(":cartwheel:", "1f938");
		emotionUnicodeMapTemp.put(":green_apple:", "1f34f");
		emotionUnicodeMapTemp.put(":snake:", "1f40d");
		emotionUnicodeMapTemp.put(":turkey:", "1f983");
		emotionUnicodeMapTemp.put(":map:", "1f5fa");
		emotionUnicodeMapTemp.put(":wind_blowing_face:", "1f32c");
		emotionUnicodeMapTemp.put(":blossom:", "1f33c");
		emotionUnicodeMapTemp.put(":rat:", "1f400");
		// ":eight:" follows the keycap form as well. findUnicode returns 0 after logging, and the
		// caller writes FACE_TEXT.
		emotionUnicodeMapTemp.put(":eight:", "0038-20e3");
		emotionUnicodeMapTemp.put(":railway_track:", "1f6e4");
		emotionUnicodeMapTemp.put(":camping:", "1f3d5");
		emotionUnicodeMapTemp.put(":mortar_board:", "1f393");
		emotionUnicodeMapTemp.put(":fallen_leaf:", "1f342");
		emotionUnicodeMapTemp.put(":dash:", "1f4a8");
		emotionUnicodeMapTemp.put(":pencil:", "1f4dd");
		emotionUnicodeMapTemp.put(":eight_pointed_black_star:", "2734");
		emotionUnicodeMapTemp.put(":taurus:", "2649");
		emotionUnicodeMapTemp.put(":on:", "1f51b");
		emotionUnicodeMapTemp.put(":ribbon:", "1f380");
		emotionUnicodeMapTemp.put(":shinto_shrine:", "26e9");
		emotionUnicodeMapTemp.put(":coffin:", "26b0");
		emotionUnicodeMapTemp.put(":dog2:", "1f415");
		emotionUnicodeMapTemp.put(":sunglasses:", "1f60e");
		emotionUnicodeMapTemp.put(":volleyball:", "1f3d0");
		emotionUnicodeMapTemp.put(":dog:", "1f436");
		emotionUnicodeMapTemp.put(":thought_balloon:", "1f4ad");
		emotionUnicodeMapTemp.put(":mountain:", "26f0");
		emotionUnicodeMapTemp.put(":womens:", "1f6ba");
		emotionUnicodeMapTemp.put(":wine_glass:", "1f377");
		emotionUnicodeMapTemp.put(":new_moon:", "1f311");
		emotionUnicodeMapTemp.put(":capital_abcd:", "1f520");
		emotionUnicodeMapTemp.put(":department_store:", "1f3ec");
		emotionUnicodeMapTemp.put(":8ball:", "1f3b1");
		emotionUnicodeMapTemp.put(":keycap_ten:", "1f51f");
		emotionUnicodeMapTemp.put(":arrow_double_up:", "23eb");
		emotionUnicodeMapTemp.put(":golf:", "26f3");
		emotionUnicodeMapTemp.put(":sweat_smile:", "1f605");
		// Same two-part keycap value, so ":seven:" gets FACE_TEXT when converted to Unicode.
		emotionUnicodeMapTemp.put(":seven:", "0037-20e3");
		emotionUnicodeMapTemp.put(":stop_button:", "23f9");
		emotionUnicodeMapTemp.put(":bullettrain_front:", "1f685");
		emotionUnicodeMapTemp.put(":droplet:", "1f4a7");
		emotionUnicodeMapTemp.put(":heavy_check_mark:", "2714");
		emotionUnicodeMapTemp.put(":alien:", "1f47d");
		emotionUnicodeMapTemp.put(":clock5:", "1f554");
		emotionUnicodeMapTemp.put(":heart_eyes:", "1f60d");
		emotionUnicodeMapTemp.put(":closed_umbrella:", "1f302");
		emotionUnicodeMapTemp.put(":carrot:", "1f955");
		emotionUnicodeMapTemp.put(":o:", "2b55");
		emotionUnicodeMapTemp.put(":mailbox_closed:", "1f4ea");
		emotionUnicodeMapTemp.put(":bangbang:", "203c");
		emotionUnicodeMapTemp.put(":hotdog:", "1f32d");
		emotionUnicodeMapTemp.put(":no_mobile_phones:", "1f4f5");
		emotionUnicodeMapTemp.put(":violin:", "1f3bb");
		emotionUnicodeMapTemp.put(":closed_lock_with_key:", "1f510");
		emotionUnicodeMapTemp.put(":zipper_mouth:", "1f910");
		emotionUnicodeMapTemp.put(":anguished:", "1f627");
		emotionUnicodeMapTemp.put(":page_with_curl:", "1f4c3");
		emotionUnicodeMapTemp.put(":wrestlers:", "1f93c");
		emotionUnicodeMapTemp.put(":stadium:", "1f3df");
		emotionUnicodeMapTemp.put(":tent:", "26fa");
		emotionUnicodeMapTemp.put(":monkey_face:", "1f435");
		emotionUnicodeMapTemp.put(":cloud_snow:", "1f328");
		emotionUnicodeMapTemp.put(":credit_card:", "1f4b3");
		emotionUnicodeMapTemp.put(":arrow_up_small:", "1f53c");
		emotionUnicodeMapTemp.put(":projector:", "1f4fd");
		emotionUnicodeMapTemp.put(":sailboat:", "26f5");
		emotionUnicodeMapTemp.put(":microphone2:", "1f399");
		emotionUnicodeMapTemp.put(":tennis:", "1f3be");
		emotionUnicodeMapTemp.put(":a:", "1f170");
		emotionUnicodeMapTemp.put(":aquarius:", "2652");
		emotionUnicodeMapTemp.put(":pineapple:", "1f34d");
		emotionUnicodeMapTemp.put(":kissing_smiling_eyes:", "1f619");
		emotionUnicodeMapTemp.put(":couch:", "1f6cb");
		emotionUnicodeMapTemp.put(":purse:", "1f45b");
		emotionUnicodeMapTemp.put(":cheese:", "1f9c0");
		emotionUnicodeMapTemp.put(":european_post_office:", "1f3e4");
		emotionUnicodeMapTemp.put(":candle:", "1f56f");
		emotionUnicodeMapTemp.put(":baby_bottle:", "1f37c");
		emotionUnicodeMapTemp.put(":earth_africa:", "1f30d");
		emotionUnicodeMapTemp.put(":chestnut:", "1f330");
		emotionUnicodeMapTemp.put(":page_facing_up:", "1f4c4");
		emotionUnicodeMapTemp.put(":turtle:", "1f422");
		emotionUnicodeMapTemp.put(":crayon:", "1f58d");
		emotionUnicodeMapTemp.put(":gemini:", "264a");
		emotionUnicodeMapTemp.put(":point_left:", "1f448");
		emotionUnicodeMapTemp.put(":wavy_dash:", "3030");
		emotionUnicodeMapTemp.put(":arrow_forward:", "25b6");
		emotionUnicodeMapTemp.put(":yen:", "1f4b4");
		emotionUnicodeMapTemp.put(":envelope_with_arrow:", "1f4e9");
		emotionUnicodeMapTemp.put(":clock330:", "1f55e");
		emotionUnicodeMapTemp.put(":lying_face:", "1f925");
		emotionUnicodeMapTemp.put(":shell:", "1f41a");
		emotionUnicodeMapTemp.put(":pick:", "26cf");
		emotionUnicodeMapTemp.put(":bear:", "1f43b");
		emotionUnicodeMapTemp.put(":head_bandage:", "1f915");
		emotionUnicodeMapTemp.put(":performing_arts:", "1f3ad");
		emotionUnicodeMapTemp.put(":cat:", "1f431");
		emotionUnicodeMapTemp.put(":thumbsdown:", "1f44e");
		emotionUnicodeMapTemp.put(":mountain_cableway:", "1f6a0");
		emotionUnicodeMapTemp.put(":cruise_ship:", "1f6f3");
		emotionUnicodeMapTemp.put(":heavy_division_sign:", "2797");
		emotionUnicodeMapTemp.put(":penguin:", "1f427");
		emotionUnicodeMapTemp.put(":city_dusk:", "1f306");
		emotionUnicodeMapTemp.put(":triangular_ruler:", "1f4d0");
		emotionUnicodeMapTemp.put(":chocolate_bar:", "1f36b");
		emotionUnicodeMapTemp.put(":mag:", "1f50d");
		emotionUnicodeMapTemp.put(":telephone_receiver:", "1f4de");
		emotionUnicodeMapTemp.put(":writing_hand:", "270d");
		emotionUnicodeMapTemp.put(":ox:", "1f402");
		emotionUnicodeMapTemp.put(":blue_heart:", "1f499");
		emotionUnicodeMapTemp.put(":dove:", "1f54a");
		emotionUnicodeMapTemp.put(":moneybag:", "1f4b0");
		emotionUnicodeMapTemp.put(":no_entry:", "26d4");
		emotionUnicodeMapTemp.put(":peace:", "262e");
		emotionUnicodeMapTemp.put(":hammer:", "1f528");
		emotionUnicodeMapTemp.put(":tiger:", "1f42f");
		emotionUnicodeMapTemp.put(":poultry_leg:", "1f357");
		emotionUnicodeMapTemp.put(":pushpin:", "1f4cc");
		emotionUnicodeMapTemp.put(":guitar:", "1f3b8");
		emotionUnicodeMapTemp.put(":tv:", "1f4fa");
		emotionUnicodeMapTemp.put(":cow:", "1f42e");
		emotionUnicodeMapTemp.put(":railway_car:", "1f683");
		emotionUnicodeMapTemp.put(":trophy:", "1f3c6");
		emotionUnicodeMapTemp.put(":banana:", "1f34c");
		emotionUnicodeMapTemp.put(":kissing:", "1f617");
		emotionUnicodeMapTemp.put(":anger_right:", "1f5ef");
		emotionUnicodeMapTemp.put(":minidisc:", "1f4bd");
		emotionUnicodeMapTemp.put(":rosette:", "1f3f5");
		emotionUnicodeMapTemp.put(":biohazard:", "2623");
		emotionUnicodeMapTemp.put(":bento:", "1f371");
		emotionUnicodeMapTemp.put(":clock:", "1f570");
		emotionUnicodeMapTemp.put(":ping_pong:", "1f3d3");
		emotionUnicodeMapTemp.put(":taco:", "1f32e");
		emotionUnicodeMapTemp.put(":paperclip:", "1f4ce");
		emotionUnicodeMapTemp.put(":mobile_phone_off:", "1f4f4");
		emotionUnicodeMapTemp.put(":heavy_minus_sign:", "2796");
		emotionUnicodeMapTemp.put(":fleur-de-lis:", "269c");
		emotionUnicodeMapTemp.put(":star_and_crescent:", "262a");
		emotionUnicodeMapTemp.put(":yellow_heart:", "1f49b");
		emotionUnicodeMapTemp.put(":rocket:", "1f680");
		emotionUnicodeMapTemp.put(":postbox:", "1f4ee");
		emotionUnicodeMapTemp.put(":vibration_mode:", "1f4f3");
		emotionUnicodeMapTemp.put(":gift_heart:", "1f49d");
		emotionUnicodeMapTemp.put(":curry:", "1f35b");
		emotionUnicodeMapTemp.put(":aerial_tramway:", "1f6a1");
		emotionUnicodeMapTemp.put(":mens:", "1f6b9");
		emotionUnicodeMapTemp.put(":relaxed:", "263a");
		emotionUnicodeMapTemp.put(":ballot_box_with_check:", "2611");
		emotionUnicodeMapTemp.put(":clock12:", "1f55b");
		emotionUnicodeMapTemp.put(":unicorn:", "1f984");
		emotionUnicodeMapTemp.put(":fork_knife_plate:", "1f37d");
		emotionUnicodeMapTemp.put(":sparkling_heart:", "1f496");
		emotionUnicodeMapTemp.put(":peach:", "1f351");
		emotionUnicodeMapTemp.put(":smiley:", "1f603");
		emotionUnicodeMapTemp.put(":speech_balloon:", "1f4ac");
		emotionUnicodeMapTemp.put(":zzz:", "1f4a4");
		emotionUnicodeMapTemp.put(":hotsprings:", "2668");
		emotionUnicodeMapTemp.put(":sob:", "1f62d");
		emotionUnicodeMapTemp.put(":lifter:", "1f3cb");
		emotionUnicodeMapTemp.put(":camera:", "1f4f7");
		emotionUnicodeMapTemp.put(":homes:", "1f3d8");
		emotionUnicodeMapTemp.put(":monkey:", "1f412");
		emotionUnicodeMapTemp.put(":taxi:", "1f695");
		emotionUnicodeMapTemp.put(":crescent_moon:", "1f319");
		emotionUnicodeMapTemp.put(":repeat:", "1f501");
		emotionUnicodeMapTemp.put(":mailbox_with_mail:", "1f4ec");
		emotionUnicodeMapTemp.put(":broken_heart:", "1f494");
		emotionUnicodeMapTemp.put(":bamboo:", "1f38d");
		// ":nine:" is the last digit keycap in this map. Like the others, its hyphen makes parsing
		// fail and conversion fall back to FACE_TEXT.
		emotionUnicodeMapTemp.put(":nine:", "0039-20e3");
		emotionUnicodeMapTemp.put(":cloud_rain:", "1f327");
		emotionUnicodeMapTemp.put(":gear:", "2699");
		emotionUnicodeMapTemp.put(":carousel_horse:", "1f3a0");
		emotionUnicodeMapTemp.put(":crocodile:", "1f40a");
		emotionUnicodeMapTemp.put(":pisces:", "2653");
		emotionUnicodeMapTemp.put(":baby_chick:", "1f424");
		emotionUnicodeMapTemp.put(":field_hockey:", "1f3d1");
		emotionUnicodeMapTemp.put(":battery:", "1f50b");
		emotionUnicodeMapTemp.put(":paintbrush:", "1f58c");
		emotionUnicodeMapTemp.put(":cricket:", "1f3cf");
		emotionUnicodeMapTemp.put(":left_facing_fist:", "1f91b");
		emotionUnicodeMapTemp.put(":atom:", "269b");
		emotionUnicodeMapTemp.put(":pound:", "1f4b7");
		emotionUnicodeMapTemp.put(":hearts:", "2665");
		emotionUnicodeMapTemp.put(":round_pushpin:", "1f4cd");
		emotionUnicodeMapTemp.put(":military_medal:", "1f396");
		emotionUnicodeMapTemp.put(":stew:", "1f372");
		emotionUnicodeMapTemp.put(":dagger:", "1f5e1");
		emotionUnicodeMapTemp.put(":helicopter:", "1f681");
		emotionUnicodeMapTemp.put(":confounded:", "1f616");
		emotionUnicodeMapTemp.put(":sunflower:", "1f33b");
		emotionUnicodeMapTemp.put(":question:", "2753");
		emotionUnicodeMapTemp.put(":signal_strength:", "1f4f6");
		emotionUnicodeMapTemp.put(":pen_fountain:", "1f58b");
		emotionUnicodeMapTemp.put(":hamburger:", "1f354");
		emotionUnicodeMapTemp.put(":card_box:", "1f5c3");
		emotionUnicodeMapTemp.put(":briefcase:", "1f4bc");
		emotionUnicodeMapTemp.put(":tickets:", "1f39f");
		emotionUnicodeMapTemp.put(":robot:", "1f916");
		emotionUnicodeMapTemp.put(":milky_way:", "1f30c");
		emotionUnicodeMapTemp.put(":hushed:", "1f62f");
		emotionUnicodeMapTemp.put(":rhino:", "1f98f");
		emotionUnicodeMapTemp.put(":virgo:", "264d");
		emotionUnicodeMapTemp.put(":lollipop:", "1f36d");
		emotionUnicodeMapTemp.put(":fingers_crossed:", "1f91e");
		emotionUnicodeMapTemp.put(":stopwatch:", "23f1");
		emotionUnicodeMapTemp.put(":office:", "1f3e2");
		emotionUnicodeMapTemp.put(":thunder_cloud_rain:", "26c8");
		emotionUnicodeMapTemp.put(":full_moon:", "1f315");
		emotionUnicodeMapTemp.put(":clock4:", "1f553");
		emotionUnicodeMapTemp.put(":gem:", "1f48e");
		emotionUnicodeMapTemp.put(":icecream:", "1f366");
		emotionUnicodeMapTemp.put(":fire:", "1f525");
		emotionUnicodeMapTemp.put(":sneezing_face:", "1f927");
		emotionUnicodeMapTemp.put(":grey_exclamation:", "2755");
		emotionUnicodeMapTemp.put(":green_heart:", "1f49a");
		emotionUnicodeMapTemp.put(":fish:", "1f41f");
		emotionUnicodeMapTemp.put(":raised_back_of_hand:", "1f91a");
		emotionUnicodeMapTemp.put(":cross:", "271d");
		emotionUnicodeMapTemp.put(":avocado:", "1f951");
		emotionUnicodeMapTemp.put(":clock7:", "1f556");
		emotionUnicodeMapTemp.put(":circus_tent:", "1f3aa");
		emotionUnicodeMapTemp.put(":classical_building:", "1f3db");
		emotionUnicodeMapTemp.put(":mushroom:", "1f344");
		emotionUnicodeMapTemp.put(":revolving_hearts:", "1f49e");
		emotionUnicodeMapTemp.put(":orange_book:", "1f4d9");
		// "00ae" parses to 174, a single char. Leading zeros make no difference to the value.
		emotionUnicodeMapTemp.put(":registered:", "00ae");
		emotionUnicodeMapTemp.put(":postal_horn:", "1f4ef");
		emotionUnicodeMapTemp.put(":x:", "274c");
		emotionUnicodeMapTemp.put(":urn:", "26b1");
		emotionUnicodeMapTemp.put(":sweat_drops:", "1f4a6");
		emotionUnicodeMapTemp.put(":hugging:", "1f917");
		emotionUnicodeMapTemp.put(":white_flower:", "1f4ae");
		emotionUnicodeMapTemp.put(":crystal_ball:", "1f52e");
		emotionUnicodeMapTemp.put(":kimono:", "1f458");
		emotionUnicodeMapTemp.put(":calendar:", "1f4c6");
		emotionUnicodeMapTemp.put(":snowflake:", "2744");
		emotionUnicodeMapTemp.put(":strawberry:", "1f353");
		emotionUnicodeMapTemp.put(":heavy_multiplication_x:", "2716");
		emotionUnicodeMapTemp.put(":statue_of_liberty:", "1f5fd");
		emotionUnicodeMapTemp.put(":rice:", "1f35a");
		emotionUnicodeMapTemp.put(":rabbit:", "1f430");
		emotionUnicodeMapTemp.put(":peanuts:", "1f95c");
		emotionUnicodeMapTemp.put(":imp:", "1f47f");
		emotionUnicodeMapTemp.put(":baggage_claim:", "1f6c4");
		emotionUnicodeMapTemp.put(":point_up:", "261d");
		emotionUnicodeMapTemp.put(":cupid:", "1f498");
		emotionUnicodeMapTemp.put(":incoming_envelope:", "1f4e8");
		emotionUnicodeMapTemp.put(":arrow_heading_up:", "2934");
		emotionUnicodeMapTemp.put(":dollar:", "1f4b5");
		emotionUnicodeMapTemp.put(":apple:", "1f34e");
		emotionUnicodeMapTemp.put(":bathtub:", "1f6c1");
		emotionUnicodeMapTemp.put(":checkered_flag:", "1f3c1");
		emotionUnicodeMapTemp.put(":drum:", "1f941");
		emotionUnicodeMapTemp.put(":racehorse:", "1f40e");
		emotionUnicodeMapTemp.put(":cooking:", "1f373");
		emotionUnicodeMapTemp.put(":bath:", "1f6c0");
		emotionUnicodeMapTemp.put(":speaker:", "1f508");
		emotionUnicodeMapTemp.put(":sushi:", "1f363");
		emotionUnicodeMapTemp.put(":clock1:", "1f550");
		emotionUnicodeMapTemp.put(":o2:", "1f17e");
		emotionUnicodeMapTemp.put(":ghost:", "1f47b");
		emotionUnicodeMapTemp.put(":black_heart:", "1f5a4");
		emotionUnicodeMapTemp.put(":koala:", "1f428");
		// ":four:" has the hyphenated keycap form too, so its Unicode conversion yields FACE_TEXT.
		emotionUnicodeMapTemp.put(":four:", "0034-20e3");
		emotionUnicodeMapTemp.put(":coffee:", "2615");
		emotionUnicodeMapTemp.put(":bowling:", "1f3b3");
		emotionUnicodeMapTemp.put(":door:", "1f6aa");
		emotionUnicodeMapTemp.put(":bookmark:", "1f516");
		emotionUnicodeMapTemp.put(":airplane_arriving:", "1f6ec");
		emotionUnicodeMapTemp.put(":do_not_litter:", "1f6af");
		emotionUnicodeMapTemp.put(":flushed:", "1f633");
		emotionUnicodeMapTemp.put(":lion_face:", "1f981");
		emotionUnicodeMapTemp.put(":metal:", "1f918");
		emotionUnicodeMapTemp.put(":grinning:", "1f600");
		emotionUnicodeMapTemp.put(":ticket:", "1f3ab");
		emotionUnicodeMapTemp.put(":dizzy_face:", "1f635");
		emotionUnicodeMapTemp.put(":meat_on_bone:", "1f356");
		emotionUnicodeMapTemp.put(":white_check_mark:", "2705");
		emotionUnicodeMapTemp.put(":arrow_up:", "2b06");
		emotionUnicodeMapTemp.put(":syringe:", "1f489");
		emotionUnicodeMapTemp.put(":blue_car:", "1f699");
		emotionUnicodeMapTemp.put(":partly_sunny:", "26c5");
		emotionUnicodeMapTemp.put(":beach_umbrella:", "26f1");
		emotionUnicodeMapTemp.put(":no_pedestrians:", "1f6b7");
		emotionUnicodeMapTemp.put(":boom:", "1f4a5");
		emotionUnicodeMapTemp.put(":anger:", "1f4a2");
		emotionUnicodeMapTemp.put(":martial_arts_uniform:", "1f94b");
		emotionUnicodeMapTemp.put(":tophat:", "1f3a9");
		emotionUnicodeMapTemp.put(":play_pause:", "23ef");
		emotionUnicodeMapTemp.put(":fire_engine:", "1f692");
		emotionUnicodeMapTemp.put(":toilet:", "1f6bd");
		emotionUnicodeMapTemp.put(":eagle:", "1f985");
		emotionUnicodeMapTemp.put(":ab:", "1f18e");
		/*
			以下自定义表情没有对应的unicode
		 */
		emotionUnicodeMapTemp.put(":curl_lip:", "0");
		// Each "0" entry parses to 0, which findUnicode returns as no code point, so
		// replaceShortNameToUnicode writes FACE_TEXT for these names. Every one of them is also a
		// key of the people map with its own drawable. Keeping them in this map is what makes
		// emotionUnicodePattern find them at all. Without an entry here, such a name would stay in
		// the text as typed.
		emotionUnicodeMapTemp.put(":shy:", "0");
		emotionUnicodeMapTemp.put(":awkward:", "0");
		emotionUnicodeMapTemp.put(":crazy:", "0");
		emotionUnicodeMapTemp.put(":spit:", "0");
		emotionUnicodeMapTemp.put(":to_laugh:", "0");
		emotionUnicodeMapTemp.put(":arrogant:", "0");
		emotionUnicodeMapTemp.put(":sleepy2:", "0");
		emotionUnicodeMapTemp.put(":soldier:", "0");
		emotionUnicodeMapTemp.put(":struggle:", "0");
		emotionUnicodeMapTemp.put(":curse:", "0");
		emotionUnicodeMapTemp.put(":xu:", "0");
		emotionUnicodeMapTemp.put(":skull:", "0");
		emotionUnicodeMapTemp.put(":knock:", "0");
		emotionUnicodeMapTemp.put(":bye:", "0");
		emotionUnicodeMapTemp.put(":wipe_sweat:", "0");
		emotionUnicodeMapTemp.put(":nose_picking:", "0");
		emotionUnicodeMapTemp.put(":applause:", "0");
		emotionUnicodeMapTemp.put(":embarrassed:", "0");
		emotionUnicodeMapTemp.put(":bad_laugh:", "0");
		emotionUnicodeMapTemp.put(":left_heng:", "0");
		emotionUnicodeMapTemp.put(":right_heng:", "0");
		emotionUnicodeMapTemp.put(":yawn:", "0");
		emotionUnicodeMapTemp.put(":despise:", "0");
		emotionUnicodeMapTemp.put(":grievances:", "0");
		emotionUnicodeMapTemp.put(":cry_quickly:", "0");
		emotionUnicodeMapTemp.put(":insidious:", "0");
		emotionUnicodeMapTemp.put(":scare:", "0");
		emotionUnicodeMapTemp.put(":poor:", "0");
		emotionUnicodeMapTemp.put(":doge:", "0");
		emotionUnicodeMapTemp.put(":tears_running:", "0");
		emotionUnicodeMapTemp.put(":no_choice:", "0");
		emotionUnicodeMapTemp.put(":oblique_smile:", "0");
		emotionUnicodeMapTemp.put(":spitting_blood:", "0");
		emotionUnicodeMapTemp.put(":surprised:", "0");
		emotionUnicodeMapTemp.put(":harass:", "0");
		emotionUnicodeMapTemp.put(":small_entanglement:", "0");
		emotionUnicodeMapTemp.put(":most_beautiful:", "0");
		emotionUnicodeMapTemp.put(":moon:", "0");
		emotionUnicodeMapTemp.put(":embrace:", "0");
		emotionUnicodeMapTemp.put(":bao_quan:", "0");
		emotionUnicodeMapTemp.put(":seduction:", "0");
		emotionUnicodeMapTemp.put(":double_happiness:", "0");
		emotionUnicodeMapTemp.put(":firecrackers:", "0");
		emotionUnicodeMapTemp.put(":red_envelopes:", "0");
		emotionUnicodeMapTemp.put(":alpaca:", "0");
		emotionUnicodeMapTemp.put(":chrysanthemum:", "0");
		emotionUnicodeMapTemp.put(":red_flag:", "0");

		// Returned as a mutable HashMap. The static block stores it in the private unicodeMap, and
		// nothing in this class modifies it afterwards.
		return emotionUnicodeMapTemp;
	}
	/**
	 * Builds the objects category. The 175 passed to the constructor is only an initial capacity,
	 * and the map grows if more entries are put.
	 */
	private static Map<String, Integer> initObjectMap() {
		Map<String, Integer> emotionObjectMapTemp = new LinkedHashMap<String, Integer>(175);
		// The insertion order below is the order of this category's ids in getFaceResIds and the
		// index used by getShortName. Reordering these puts changes which name sits at a given
		// position.
		emotionObjectMapTemp.put(":skull_crossbones:", R.drawable.skull_crossbones);
		emotionObjectMapTemp.put(":love_letter:", R.drawable.love_letter);
		// ":bomb:" is also a people key with the same drawable. findFaceResId resolves it from
		// people, and listToMap ends with this map's id, which is the same value.
		emotionObjectMapTemp.put(":bomb:", R.drawable.bomb);
		emotionObjectMapTemp.put(":hole:", R.drawable.hole);
		emotionObjectMapTemp.put(":shopping_bags:", R.drawable.shopping_bags);
		emotionObjectMapTemp.put(":prayer_beads:", R.drawable.prayer_beads);
		emotionObjectMapTemp.put(":gem:", R.drawable.gem);
		emotionObjectMapTemp.put(":knife:", R.drawable.knife);
		emotionObjectMapTemp.put(":amphora:", R.drawable.amphora);
		emotionObjectMapTemp.put(":map:", R.drawable.map);
		emotionObjectMapTemp.put(":barber:", R.drawable.barber);
		emotionObjectMapTemp.put(":frame_photo:", R.drawable.frame_photo);
		emotionObjectMapTemp.put(":bellhop:", R.drawable.bellhop);
		emotionObjectMapTemp.put(":door:", R.drawable.door);
		emotionObjectMapTemp.put(":sleeping_accommodation:", R.drawable.sleeping_accommodation);
		emotionObjectMapTemp.put(":bed:", R.drawable.bed);
		emotionObjectMapTemp.put(":couch:", R.drawable.couch);
		emotionObjectMapTemp.put(":toilet:", R.drawable.toilet);
		emotionObjectMapTemp.put(":shower:", R.drawable.shower);
		emotionObjectMapTemp.put(":bathtub:", R.drawable.bathtub);
		emotionObjectMapTemp.put(":hourglass:", R.drawable.hourglass);
		emotionObjectMapTemp.put(":hourglass_flowing_sand:", R.drawable.hourglass_flowing_sand);
		emotionObjectMapTemp.put(":watch:", R.drawable.watch);
		emotionObjectMapTemp.put(":alarm_clock:", R.drawable.alarm_clock);
		emotionObjectMapTemp.put(":stopwatch:", R.drawable.stopwatch);
		emotionObjectMapTemp.put(":timer:", R.drawable.timer);
		emotionObjectMapTemp.put(":clock:", R.drawable.clock);
		emotionObjectMapTemp.put(":thermometer:", R.drawable.thermometer);
		emotionObjectMapTemp.put(":beach_umbrella:", R.drawable.beach_umbrella);
		emotionObjectMapTemp.put(":balloon:", R.drawable.balloon);
		emotionObjectMapTemp.put(":tada:", R.drawable.tada);
		emotionObjectMapTemp.put(":confetti_ball:", R.drawable.confetti_ball);
		emotionObjectMapTemp.put(":flags:", R.drawable.flags);
		emotionObjectMapTemp.put(":wind_chime:", R.drawable.wind_chime);
		emotionObjectMapTemp.put(":ribbon:", R.drawable.ribbon);
		emotionObjectMapTemp.put(":gift:", R.drawable.gift);
		emotionObjectMapTemp.put(":joystick:", R.drawable.joystick);
		emotionObjectMapTemp.put(":postal_horn:", R.drawable.postal_horn);
		emotionObjectMapTemp.put(":microphone2:", R.drawable.microphone2);
		emotionObjectMapTemp.put(":level_slider:", R.drawable.level_slider);
		emotionObjectMapTemp.put(":control_knobs:", R.drawable.control_knobs);
		emotionObjectMapTemp.put(":radio:", R.drawable.radio);
		emotionObjectMapTemp.put(":iphone:", R.drawable.iphone);
		emotionObjectMapTemp.put(":calling:", R.drawable.calling);
		emotionObjectMapTemp.put(":telephone:", R.drawable.telephone);
		emotionObjectMapTemp.put(":telephone_receiver:", R.drawable.telephone_receiver);
		emotionObjectMapTemp.put(":pager:", R.drawable.pager);
		emotionObjectMapTemp.put(":fax:", R.drawable.fax);
		emotionObjectMapTemp.put(":battery:", R.drawable.battery);
		emotionObjectMapTemp.put(":electric_plug:", R.drawable.electric_plug);
		emotionObjectMapTemp.put(":computer:", R.drawable.computer);
		emotionObjectMapTemp.put(":desktop:", R.drawable.desktop);
		emotionObjectMapTemp.put(":printer:", R.drawable.printer);
		emotionObjectMapTemp.put(":keyboard:", R.drawable.keyboard);
		emotionObjectMapTemp.put(":mouse_three_button:", R.drawable.mouse_three_button);
		emotionObjectMapTemp.put(":trackball:", R.drawable.trackball);
		emotionObjectMapTemp.put(":minidisc:", R.drawable.minidisc);
		emotionObjectMapTemp.put(":floppy_disk:", R.drawable.floppy_disk);
		emotionObjectMapTemp.put(":cd:", R.drawable.cd);
		emotionObjectMapTemp.put(":dvd:", R.drawable.dvd);
		emotionObjectMapTemp.put(":movie_camera:", R.drawable.movie_camera);
		emotionObjectMapTemp.put(":film_frames:", R.drawable.film_frames);
		emotionObjectMapTemp.put(":projector:", R.drawable.projector);
		emotionObjectMapTemp.put(":tv:", R.drawable.tv);
		emotionObjectMapTemp.put(":camera:", R.drawable.camera);
		emotionObjectMapTemp.put(":camera_with_flash:", R.drawable.camera_with_flash);
		emotionObjectMapTemp.put(":video_camera:", R.drawable.video_camera);
		emotionObjectMapTemp.put(":vhs:", R.drawable.vhs);
		emotionObjectMapTemp.put(":mag:", R.drawable.mag);
		emotionObjectMapTemp.put(":mag_right:", R.drawable.mag_right);
		emotionObjectMapTemp.put(":microscope:", R.drawable.microscope);
		emotionObjectMapTemp.put(":telescope:", R.drawable.telescope);
		emotionObjectMapTemp.put(":satellite:", R.drawable.satellite);
		emotionObjectMapTemp.put(":candle:", R.drawable.candle);
		emotionObjectMapTemp.put(":bulb:", R.drawable.bulb);
		emotionObjectMapTemp.put(":flashlight:", R.drawable.flashlight);
		emotionObjectMapTemp.put(":izakaya_lantern:", R.drawable.izakaya_lantern);
		emotionObjectMapTemp.put(":notebook_with_decorative_cover:", R.drawable.notebook_with_decorative_cover);
		emotionObjectMapTemp.put(":closed_book:", R.drawable.closed_book);
		emotionObjectMapTemp.put(":book:", R.drawable.book);
		emotionObjectMapTemp.put(":green_book:", R.drawable.green_book);
		emotionObjectMapTemp.put(":blue_book:", R.drawable.blue_book);
		emotionObjectMapTemp.put(":orange_book:", R.drawable.orange_book);
		emotionObjectMapTemp.put(":books:", R.drawable.books);
		emotionObjectMapTemp.put(":notebook:", R.drawable.notebook);
		emotionObjectMapTemp.put(":ledger:", R.drawable.ledger);
		emotionObjectMapTemp.put(":page_with_curl:", R.drawable.page_with_curl);
		emotionObjectMapTemp.put(":scroll:", R.drawable.scroll);
		emotionObjectMapTemp.put(":page_facing_up:", R.drawable.page_facing_up);
		emotionObjectMapTemp.put(":newspaper:", R.drawable.newspaper);
		emotionObjectMapTemp.put(":newspaper2:", R.drawable.newspaper2);
		emotionObjectMapTemp.put(":bookmark_tabs:", R.drawable.bookmark_tabs);
		emotionObjectMapTemp.put(":bookmark:", R.drawable.bookmark);
		emotionObjectMapTemp.put(":label:", R.drawable.label);
		emotionObjectMapTemp.put(":moneybag:", R.drawable.moneybag);
		emotionObjectMapTemp.put(":yen:", R.drawable.yen);
		emotionObjectMapTemp.put(":dollar:", R.drawable.dollar);
		emotionObjectMapTemp.put(":euro:", R.drawable.euro);
		emotionObjectMapTemp.put(":pound:", R.drawable.pound);
		emotionObjectMapTemp.put(":money_with_wings:", R.drawable.money_with_wings);
		emotionObjectMapTemp.put(":credit_card:", R.drawable.credit_card);
		emotionObjectMapTemp.put(":envelope:", R.drawable.envelope);
		// Android resource names allow only lowercase letters, digits and underscores, so the
		// hyphen in the short name becomes an underscore in the drawable name. The short name
		// keeps its hyphen, which the regex treats as a literal character.
		emotionObjectMapTemp.put(":e-mail:", R.drawable.e_mail);
		emotionObjectMapTemp.put(":incoming_envelope:", R.drawable.incoming_envelope);
		emotionObjectMapTemp.put(":envelope_with_arrow:", R.drawable.envelope_with_arrow);
		emotionObjectMapTemp.put(":outbox_tray:", R.drawable.outbox_tray);
		emotionObjectMapTemp.put(":inbox_tray:", R.drawable.inbox_tray);
		// package is a Java keyword and cannot be a field name in R.drawable, so the drawable is
		// named _package while the short name stays ":package:".
		emotionObjectMapTemp.put(":package:", R.drawable._package);
		emotionObjectMapTemp.put(":mailbox:", R.drawable.mailbox);
		emotionObjectMapTemp.put(":mailbox_closed:", R.drawable.mailbox_closed);
		emotionObjectMapTemp.put(":mailbox_with_mail:", R.drawable.mailbox_with_mail);
		emotionObjectMapTemp.put(":mailbox_with_no_mail:", R.drawable.mailbox_with_no_mail);
		emotionObjectMapTemp.put(":postbox:", R.drawable.postbox);
		emotionObjectMapTemp.put(":ballot_box:", R.drawable.ballot_box);
		emotionObjectMapTemp.put(":pencil2:", R.drawable.pencil2);
		emotionObjectMapTemp.put(":black_nib:", R.drawable.black_nib);
		emotionObjectMapTemp.put(":pen_fountain:", R.drawable.pen_fountain);
		emotionObjectMapTemp.put(":pen_ballpoint:", R.drawable.pen_ballpoint);
		emotionObjectMapTemp.put(":paintbrush:", R.drawable.paintbrush);
		emotionObjectMapTemp.put(":crayon:", R.drawable.crayon);
		emotionObjectMapTemp.put(":pencil:", R.drawable.pencil);
		emotionObjectMapTemp.put(":file_folder:", R.drawable.file_folder);
		emotionObjectMapTemp.put(":open_file_folder:", R.drawable.open_file_folder);
		emotionObjectMapTemp.put(":dividers:", R.drawable.dividers);
		emotionObjectMapTemp.put(":date:", R.drawable.date);
		emotionObjectMapTemp.put(":calendar:", R.drawable.calendar);
		emotionObjectMapTemp.put(":notepad_spiral:", R.drawable.notepad_spiral);
		emotionObjectMapTemp.put(":calendar_spiral:", R.drawable.calendar_spiral);
		emotionObjectMapTemp.put(":card_index:", R.drawable.card_index);
		emotionObjectMapTemp.put(":chart_with_upwards_trend:", R.drawable.chart_with_upwards_trend);
		emotionObjectMapTemp.put(":chart_with_downwards_trend:", R.drawable.chart_with_downwards_trend);
		emotionObjectMapTemp.put(":bar_chart:", R.drawable.bar_chart);
		emotionObjectMapTemp.put(":clipboard:", R.drawable.clipboard);
		emotionObjectMapTemp.put(":pushpin:", R.drawable.pushpin);
		emotionObjectMapTemp.put(":round_pushpin:", R.drawable.round_pushpin);
		emotionObjectMapTemp.put(":paperclip:", R.drawable.paperclip);
		emotionObjectMapTemp.put(":paperclips:", R.drawable.paperclips);
		emotionObjectMapTemp.put(":straight_ruler:", R.drawable.straight_ruler);
		emotionObjectMapTemp.put(":triangular_ruler:", R.drawable.triangular_ruler);
		emotionObjectMapTemp.put(":scissors:", R.drawable.scissors);
		emotionObjectMapTemp.put(":card_box:", R.drawable.card_box);
		emotionObjectMapTemp.put(":file_cabinet:", R.drawable.file_cabinet);
		emotionObjectMapTemp.put(":wastebasket:", R.drawable.wastebasket);
		emotionObjectMapTemp.put(":lock:", R.drawable.lock);
		emotionObjectMapTemp.put(":unlock:", R.drawable.unlock);
		emotionObjectMapTemp.put(":lock_with_ink_pen:", R.drawable.lock_with_ink_pen);
		emotionObjectMapTemp.put(":closed_lock_with_key:", R.drawable.closed_lock_with_key);
		emotionObjectMapTemp.put(":key:", R.drawable.key);
		emotionObjectMapTemp.put(":key2:", R.drawable.key2);
		emotionObjectMapTemp.put(":hammer:", R.drawable.hammer);
		emotionObjectMapTemp.put(":pick:", R.drawable.pick);
		emotionObjectMapTemp.put(":hammer_pick:", R.drawable.hammer_pick);
		emotionObjectMapTemp.put(":tools:", R.drawable.tools);
		emotionObjectMapTemp.put(":dagger:", R.drawable.dagger);
		emotionObjectMapTemp.put(":crossed_swords:", R.drawable.crossed_swords);
		emotionObjectMapTemp.put(":gun:", R.drawable.gun);
		emotionObjectMapTemp.put(":shield:", R.drawable.shield);
		emotionObjectMapTemp.put(":wrench:", R.drawable.wrench);
		emotionObjectMapTemp.put(":nut_and_bolt:", R.drawable.nut_and_bolt);
		emotionObjectMapTemp.put(":gear:", R.drawable.gear);
		emotionObjectMapTemp.put(":compression:", R.drawable.compression);
		emotionObjectMapTemp.put(":alembic:", R.drawable.alembic);
		emotionObjectMapTemp.put(":scales:", R.drawable.scales);
		emotionObjectMapTemp.put(":link:", R.drawable.link);
		emotionObjectMapTemp.put(":chains:", R.drawable.chains);
		emotionObjectMapTemp.put(":syringe:", R.drawable.syringe);
		emotionObjectMapTemp.put(":pill:", R.drawable.pill);
		emotionObjectMapTemp.put(":smoking:", R.drawable.smoking);
		emotionObjectMapTemp.put(":coffin:", R.drawable.coffin);
		emotionObjectMapTemp.put(":urn:", R.drawable.urn);
		emotionObjectMapTemp.put(":moyai:", R.drawable.moyai);
		emotionObjectMapTemp.put(":oil:", R.drawable.oil);
		emotionObjectMapTemp.put(":crystal_ball:", R.drawable.crystal_ball);
		emotionObjectMapTemp.put(":shopping_cart:", R.drawable.shopping_cart);
		emotionObjectMapTemp.put(":triangular_flag_on_post:", R.drawable.triangular_flag_on_post);
		return emotionObjectMapTemp;
	}

	/**
	 * Builds the symbols category, registered last in emotionMap. For names shared with people,
	 * such as ":heart:", ":cool:", ":anger:" and ":broken_heart:", listToMap keeps this map's id
	 * while findFaceResId returns the people id. Both maps use the same drawable for those names.
	 */
	private static Map<String, Integer> initSymbolsMap() {
		// 273 is an initial capacity, not a limit on the number of entries.
		final Map<String, Integer> emotionSymbolsMapTemp = new LinkedHashMap<String, Integer>(273);
		emotionSymbolsMapTemp.put(":cupid:", R.drawable.cupid);
		// ":heart:" appears here and in the people map with R.drawable.heart in both. Its image is
		// therefore the same whichever category a method tries first.
		emotionSymbolsMapTemp.put(":heart:", R.drawable.heart);
		emotionSymbolsMapTemp.put(":heartbeat:", R.drawable.heartbeat);
		emotionSymbolsMapTemp.put(":broken_heart:", R.drawable.broken_heart);
		emotionSymbolsMapTemp.put(":two_hearts:", R.drawable.two_hearts);
		emotionSymbolsMapTemp.put(":sparkling_heart:", R.drawable.sparkling_heart);
		emotionSymbolsMapTemp.put(":heartpulse:", R.drawable.heartpulse);
		emotionSymbolsMapTemp.put(":blue_heart:", R.drawable.blue_heart);
		emotionSymbolsMapTemp.put(":green_heart:", R.drawable.green_heart);
		emotionSymbolsMapTemp.put(":yellow_heart:", R.drawable.yellow_heart);
		emotionSymbolsMapTemp.put(":purple_heart:", R.drawable.purple_heart);
		emotionSymbolsMapTemp.put(":black_heart:", R.drawable.black_heart);
		emotionSymbolsMapTemp.put(":gift_heart:", R.drawable.gift_heart);
		emotionSymbolsMapTemp.put(":revolving_hearts:", R.drawable.revolving_hearts);
		emotionSymbolsMapTemp.put(":heart_decoration:", R.drawable.heart_decoration);
		emotionSymbolsMapTemp.put(":heart_exclamation:", R.drawable.heart_exclamation);
		emotionSymbolsMapTemp.put(":anger:", R.drawable.anger);
		emotionSymbolsMapTemp.put(":boom:", R.drawable.boom);
		emotionSymbolsMapTemp.put(":dizzy:", R.drawable.dizzy);
		emotionSymbolsMapTemp.put(":speech_balloon:", R.drawable.speech_balloon);
		emotionSymbolsMapTemp.put(":speech_left:", R.drawable.speech_left);
		emotionSymbolsMapTemp.put(":anger_right:", R.drawable.anger_right);
		emotionSymbolsMapTemp.put(":thought_balloon:", R.drawable.thought_balloon);
		emotionSymbolsMapTemp.put(":white_flower:", R.drawable.white_flower);
		emotionSymbolsMapTemp.put(":globe_with_meridians:", R.drawable.globe_with_meridians);
		emotionSymbolsMapTemp.put(":hotsprings:", R.drawable.hotsprings);
		emotionSymbolsMapTemp.put(":octagonal_sign:", R.drawable.octagonal_sign);
		// The clock names differ only in their digits. Each alternative includes its closing
		// colon, so \:clock1: never matches inside ":clock130:" or ":clock10:".
		emotionSymbolsMapTemp.put(":clock12:", R.drawable.clock12);
		emotionSymbolsMapTemp.put(":clock1230:", R.drawable.clock1230);
		emotionSymbolsMapTemp.put(":clock1:", R.drawable.clock1);
		emotionSymbolsMapTemp.put(":clock130:", R.drawable.clock130);
		emotionSymbolsMapTemp.put(":clock2:", R.drawable.clock2);
		emotionSymbolsMapTemp.put(":clock230:", R.drawable.clock230);
		emotionSymbolsMapTemp.put(":clock3:", R.drawable.clock3);
		emotionSymbolsMapTemp.put(":clock330:", R.drawable.clock330);
		emotionSymbolsMapTemp.put(":clock4:", R.drawable.clock4);
		emotionSymbolsMapTemp.put(":clock430:", R.drawable.clock430);
		emotionSymbolsMapTemp.put(":clock5:", R.drawable.clock5);
		emotionSymbolsMapTemp.put(":clock530:", R.drawable.clock530);
		emotionSymbolsMapTemp.put(":clock6:", R.drawable.clock6);
		emotionSymbolsMapTemp.put(":clock630:", R.drawable.clock630);
		emotionSymbolsMapTemp.put(":clock7:", R.drawable.clock7);
		emotionSymbolsMapTemp.put(":clock730:", R.drawable.clock730);
		emotionSymbolsMapTemp.put(":clock8:", R.drawable.clock8);
		emotionSymbolsMapTemp.put(":clock830:", R.drawable.clock830);
		emotionSymbolsMapTemp.put(":clock9:", R.drawable.clock9);
		emotionSymbolsMapTemp.put(":clock930:", R.drawable.clock930);
		emotionSymbolsMapTemp.put(":clock10:", R.drawable.clock10);
		emotionSymbolsMapTemp.put(":clock1030:", R.drawable.clock1030);
		emotionSymbolsMapTemp.put(":clock11:", R.drawable.clock11);
		emotionSymbolsMapTemp.put(":clock1130:", R.drawable.clock1130);
		emotionSymbolsMapTemp.put(":cyclone:", R.drawable.cyclone);
		emotionSymbolsMapTemp.put(":spades:", R.drawable.spades);
		emotionSymbolsMapTemp.put(":hearts:", R.drawable.hearts);
		emotionSymbolsMapTemp.put(":diamonds:", R.drawable.diamonds);
		emotionSymbolsMapTemp.put(":clubs:", R.drawable.clubs);
		emotionSymbolsMapTemp.put(":black_joker:", R.drawable.black_joker);
		emotionSymbolsMapTemp.put(":mahjong:", R.drawable.mahjong);
		emotionSymbolsMapTemp.put(":flower_playing_cards:", R.drawable.flower_playing_cards);
		emotionSymbolsMapTemp.put(":mute:", R.drawable.mute);
		emotionSymbolsMapTemp.put(":speaker:", R.drawable.speaker);
		emotionSymbolsMapTemp.put(":sound:", R.drawable.sound);
		emotionSymbolsMapTemp.put(":loud_sound:", R.drawable.loud_sound);
		emotionSymbolsMapTemp.put(":loudspeaker:", R.drawable.loudspeaker);
		emotionSymbolsMapTemp.put(":mega:", R.drawable.mega);
		emotionSymbolsMapTemp.put(":bell:", R.drawable.bell);
		emotionSymbolsMapTemp.put(":no_bell:", R.drawable.no_bell);
		emotionSymbolsMapTemp.put(":musical_note:", R.drawable.musical_note);
		emotionSymbolsMapTemp.put(":notes:", R.drawable.notes);
		emotionSymbolsMapTemp.put(":chart:", R.drawable.chart);
		emotionSymbolsMapTemp.put(":currency_exchange:", R.drawable.currency_exchange);
		emotionSymbolsMapTemp.put(":heavy_dollar_sign:", R.drawable.heavy_dollar_sign);
		emotionSymbolsMapTemp.put(":atm:", R.drawable.atm);
		emotionSymbolsMapTemp.put(":put_litter_in_its_place:", R.drawable.put_litter_in_its_place);
		emotionSymbolsMapTemp.put(":potable_water:", R.drawable.potable_water);
		emotionSymbolsMapTemp.put(":wheelchair:", R.drawable.wheelchair);
		emotionSymbolsMapTemp.put(":mens:", R.drawable.mens);
		emotionSymbolsMapTemp.put(":womens:", R.drawable.womens);
		emotionSymbolsMapTemp.put(":restroom:", R.drawable.restroom);
		emotionSymbolsMapTemp.put(":baby_symbol:", R.drawable.baby_symbol);
		emotionSymbolsMapTemp.put(":wc:", R.drawable.wc);
		emotionSymbolsMapTemp.put(":passport_control:", R.drawable.passport_control);
		emotionSymbolsMapTemp.put(":customs:", R.drawable.customs);
		emotionSymbolsMapTemp.put(":baggage_claim:", R.drawable.baggage_claim);
		emotionSymbolsMapTemp.put(":left_luggage:", R.drawable.left_luggage);
		emotionSymbolsMapTemp.put(":warning:", R.drawable.warning);
		emotionSymbolsMapTemp.put(":children_crossing:", R.drawable.children_crossing);
		emotionSymbolsMapTemp.put(":no_entry:", R.drawable.no_entry);
		emotionSymbolsMapTemp.put(":no_entry_sign:", R.drawable.no_entry_sign);
		emotionSymbolsMapTemp.put(":no_bicycles:", R.drawable.no_bicycles);
		emotionSymbolsMapTemp.put(":no_smoking:", R.drawable.no_smoking);
		emotionSymbolsMapTemp.put(":do_not_litter:", R.drawable.do_not_litter);
		// The hyphen in the short name becomes an underscore in the drawable name, because
		// resource names cannot contain hyphens.
		emotionSymbolsMapTemp.put(":non-potable_water:", R.drawable.non_potable_water);
		emotionSymbolsMapTemp.put(":no_pedestrians:", R.drawable.no_pedestrians);
		emotionSymbolsMapTemp.put(":no_mobile_phones:", R.drawable.no_mobile_phones);
		emotionSymbolsMapTemp.put(":underage:", R.drawable.underage);
		emotionSymbolsMapTemp.put(":radioactive:", R.drawable.radioactive);
		emotionSymbolsMapTemp.put(":biohazard:", R.drawable.biohazard);
		emotionSymbolsMapTemp.put(":arrow_up:", R.drawable.arrow_up);
		emotionSymbolsMapTemp.put(":arrow_upper_right:", R.drawable.arrow_upper_right);
		emotionSymbolsMapTemp.put(":arrow_right:", R.drawable.arrow_right);
		emotionSymbolsMapTemp.put(":arrow_lower_right:", R.drawable.arrow_lower_right);
		emotionSymbolsMapTemp.put(":arrow_down:", R.drawable.arrow_down);
		emotionSymbolsMapTemp.put(":arrow_lower_left:", R.drawable.arrow_lower_left);
		emotionSymbolsMapTemp.put(":arrow_left:", R.drawable.arrow_left);
		emotionSymbolsMapTemp.put(":arrow_upper_left:", R.drawable.arrow_upper_left);
		emotionSymbolsMapTemp.put(":arrow_up_down:", R.drawable.arrow_up_down);
		emotionSymbolsMapTemp.put(":left_right_arrow:", R.drawable.left_right_arrow);
		emotionSymbolsMapTemp.put(":leftwards_arrow_with_hook:", R.drawable.leftwards_arrow_with_hook);
		emotionSymbolsMapTemp.put(":arrow_right_hook:", R.drawable.arrow_right_hook);
		emotionSymbolsMapTemp.put(":arrow_heading_up:", R.drawable.arrow_heading_up);
		emotionSymbolsMapTemp.put(":arrow_heading_down:", R.drawable.arrow_heading_down);
		emotionSymbolsMapTemp.put(":arrows_clockwise:", R.drawable.arrows_clockwise);
		emotionSymbolsMapTemp.put(":arrows_counterclockwise:", R.drawable.arrows_counterclockwise);
		emotionSymbolsMapTemp.put(":back:", R.drawable.back);
		emotionSymbolsMapTemp.put(":end:", R.drawable.end);
		emotionSymbolsMapTemp.put(":on:", R.drawable.on);
		emotionSymbolsMapTemp.put(":soon:", R.drawable.soon);
		emotionSymbolsMapTemp.put(":top:", R.drawable.top);
		emotionSymbolsMapTemp.put(":place_of_worship:", R.drawable.place_of_worship);
		emotionSymbolsMapTemp.put(":atom:", R.drawable.atom);
		emotionSymbolsMapTemp.put(":om_symbol:", R.drawable.om_symbol);
		emotionSymbolsMapTemp.put(":star_of_david:", R.drawable.star_of_david);
		emotionSymbolsMapTemp.put(":wheel_of_dharma:", R.drawable.wheel_of_dharma);
		emotionSymbolsMapTemp.put(":yin_yang:", R.drawable.yin_yang);
		emotionSymbolsMapTemp.put(":cross:", R.drawable.cross);
		emotionSymbolsMapTemp.put(":orthodox_cross:", R.drawable.orthodox_cross);
		emotionSymbolsMapTemp.put(":star_and_crescent:", R.drawable.star_and_crescent);
		emotionSymbolsMapTemp.put(":peace:", R.drawable.peace);
		emotionSymbolsMapTemp.put(":menorah:", R.drawable.menorah);
		emotionSymbolsMapTemp.put(":six_pointed_star:", R.drawable.six_pointed_star);
		emotionSymbolsMapTemp.put(":aries:", R.drawable.aries);
		emotionSymbolsMapTemp.put(":taurus:", R.drawable.taurus);
		emotionSymbolsMapTemp.put(":gemini:", R.drawable.gemini);
		emotionSymbolsMapTemp.put(":cancer:", R.drawable.cancer);
		emotionSymbolsMapTemp.put(":leo:", R.drawable.leo);
		emotionSymbolsMapTemp.put(":virgo:", R.drawable.virgo);
		emotionSymbolsMapTemp.put(":libra:", R.drawable.libra);
		emotionSymbolsMapTemp.put(":scorpius:", R.drawable.scorpius);
		emotionSymbolsMapTemp.put(":sagittarius:", R.drawable.sagittarius);
		emotionSymbolsMapTemp.put(":capricorn:", R.drawable.capricorn);
		emotionSymbolsMapTemp.put(":aquarius:", R.drawable.aquarius);
		emotionSymbolsMapTemp.put(":pisces:", R.drawable.pisces);
		emotionSymbolsMapTemp.put(":ophiuchus:", R.drawable.ophiuchus);
		emotionSymbolsMapTemp.put(":twisted_rightwards_arrows:", R.drawable.twisted_rightwards_arrows);
		emotionSymbolsMapTemp.put(":repeat:", R.drawable.repeat);
		emotionSymbolsMapTemp.put(":repeat_one:", R.drawable.repeat_one);
		emotionSymbolsMapTemp.put(":arrow_forward:", R.drawable.arrow_forward);
		emotionSymbolsMapTemp.put(":fast_forward:", R.drawable.fast_forward);
		emotionSymbolsMapTemp.put(":track_next:", R.drawable.track_next);
		emotionSymbolsMapTemp.put(":play_pause:", R.drawable.play_pause);
		emotionSymbolsMapTemp.put(":arrow_backward:", R.drawable.arrow_backward);
		emotionSymbolsMapTemp.put(":rewind:", R.drawable.rewind);
		emotionSymbolsMapTemp.put(":track_previous:", R.drawable.track_previous);
		emotionSymbolsMapTemp.put(":arrow_up_small:", R.drawable.arrow_up_small);
		emotionSymbolsMapTemp.put(":arrow_double_up:", R.drawable.arrow_double_up);
		emotionSymbolsMapTemp.put(":arrow_down_small:", R.drawable.arrow_down_small);
		emotionSymbolsMapTemp.put(":arrow_double_down:", R.drawable.arrow_double_down);
		emotionSymbolsMapTemp.put(":pause_button:", R.drawable.pause_button);
		emotionSymbolsMapTemp.put(":stop_button:", R.drawable.stop_button);
		emotionSymbolsMapTemp.put(":record_button:", R.drawable.record_button);
		emotionSymbolsMapTemp.put(":eject:", R.drawable.eject);
		emotionSymbolsMapTemp.put(":cinema:", R.drawable.cinema);
		emotionSymbolsMapTemp.put(":low_brightness:", R.drawable.low_brightness);
		emotionSymbolsMapTemp.put(":high_brightness:", R.drawable.high_brightness);
		emotionSymbolsMapTemp.put(":signal_strength:", R.drawable.signal_strength);
		emotionSymbolsMapTemp.put(":vibration_mode:", R.drawable.vibration_mode);
		emotionSymbolsMapTemp.put(":mobile_phone_off:", R.drawable.mobile_phone_off);
		emotionSymbolsMapTemp.put(":recycle:", R.drawable.recycle);
		emotionSymbolsMapTemp.put(":name_badge:", R.drawable.name_badge);
		// Both hyphens are replaced by underscores in the drawable name, for the same reason as
		// ":e-mail:".
		emotionSymbolsMapTemp.put(":fleur-de-lis:", R.drawable.fleur_de_lis);
		emotionSymbolsMapTemp.put(":beginner:", R.drawable.beginner);
		emotionSymbolsMapTemp.put(":trident:", R.drawable.trident);
		emotionSymbolsMapTemp.put(":o:", R.drawable.o);
		emotionSymbolsMapTemp.put(":white_check_mark:", R.drawable.white_check_mark);
		emotionSymbolsMapTemp.put(":ballot_box_with_check:", R.drawable.ballot_box_with_check);
		emotionSymbolsMapTemp.put(":heavy_check_mark:", R.drawable.heavy_check_mark);
		emotionSymbolsMapTemp.put(":heavy_multiplication_x:", R.drawable.heavy_multiplication_x);
		emotionSymbolsMapTemp.put(":x:", R.drawable.x);
		emotionSymbolsMapTemp.put(":negative_squared_cross_mark:", R.drawable.negative_squared_cross_mark);
		emotionSymbolsMapTemp.put(":heavy_plus_sign:", R.drawable.heavy_plus_sign);
		emotionSymbolsMapTemp.put(":heavy_minus_sign:", R.drawable.heavy_minus_sign);
		emotionSymbolsMapTemp.put(":heavy_division_sign:", R.drawable.heavy_division_sign);
		emotionSymbolsMapTemp.put(":curly_loop:", R.drawable.curly_loop);
		emotionSymbolsMapTemp.put(":loop:", R.drawable.loop);
		emotionSymbolsMapTemp.put(":part_alternation_mark:", R.drawable.part_alternation_mark);
		emotionSymbolsMapTemp.put(":eight_spoked_asterisk:", R.drawable.eight_spoked_asterisk);
		emotionSymbolsMapTemp.put(":eight_pointed_black_star:", R.drawable.eight_pointed_black_star);
		emotionSymbolsMapTemp.put(":sparkle:", R.drawable.sparkle);
		emotionSymbolsMapTemp.put(":bangbang:", R.drawable.bangbang);
		emotionSymbolsMapTemp.put(":interrobang:", R.drawable.interrobang);
		emotionSymbolsMapTemp.put(":question:", R.drawable.question);
		emotionSymbolsMapTemp.put(":grey_question:", R.drawable.grey_question);
		emotionSymbolsMapTemp.put(":grey_exclamation:", R.drawable.grey_exclamation);
		emotionSymbolsMapTemp.put(":exclamation:", R.drawable.exclamation);
		emotionSymbolsMapTemp.put(":wavy_dash:", R.drawable.wavy_dash);
		emotionSymbolsMapTemp.put(":copyright:", R.drawable.copyright);
		emotionSymbolsMapTemp.put(":registered:", R.drawable.registered);
		emotionSymbolsMapTemp.put(":tm:", R.drawable.tm);
		// ":hash:" gets an image here, but its unicodeMap value cannot be parsed. So the image
		// paths draw it while replaceShortNameToUnicode writes FACE_TEXT; the same holds for
		// ":asterisk:" and ":zero:" through ":nine:".
		emotionSymbolsMapTemp.put(":hash:", R.drawable.hash);
		emotionSymbolsMapTemp.put(":asterisk:", R.drawable.asterisk);
		emotionSymbolsMapTemp.put(":zero:", R.drawable.zero);
		emotionSymbolsMapTemp.put(":one:", R.drawable.one);
		emotionSymbolsMapTemp.put(":two:", R.drawable.two);
		emotionSymbolsMapTemp.put(":three:", R.drawable.three);
		emotionSymbolsMapTemp.put(":four:", R.drawable.four);
		emotionSymbolsMapTemp.put(":five:", R.drawable.five);
		emotionSymbolsMapTemp.put(":six:", R.drawable.six);
		emotionSymbolsMapTemp.put(":seven:", R.drawable.seven);
		emotionSymbolsMapTemp.put(":eight:", R.drawable.eight);
		emotionSymbolsMapTemp.put(":nine:", R.drawable.nine);
		emotionSymbolsMapTemp.put(":keycap_ten:", R.drawable.keycap_ten);
		// A resource name must be a valid Java identifier and cannot start with a digit, so the
		// drawable for ":100:" carries a leading underscore.
		emotionSymbolsMapTemp.put(":100:", R.drawable._100);
		emotionSymbolsMapTemp.put(":capital_abcd:", R.drawable.capital_abcd);
		emotionSymbolsMapTemp.put(":abcd:", R.drawable.abcd);
		// The same leading-underscore rule applies to ":1234:", whose name starts with a digit.
		emotionSymbolsMapTemp.put(":1234:", R.drawable._1234);
		emotionSymbolsMapTemp.put(":symbols:", R.drawable.symbols);
		emotionSymbolsMapTemp.put(":abc:", R.drawable.abc);
		emotionSymbolsMapTemp.put(":a:", R.drawable.a);
		emotionSymbolsMapTemp.put(":ab:", R.drawable.ab);
		emotionSymbolsMapTemp.put(":b:", R.drawable.b);
		emotionSymbolsMapTemp.put(":cl:", R.drawable.cl);
		emotionSymbolsMapTemp.put(":cool:", R.drawable.cool);
		emotionSymbolsMapTemp.put(":free:", R.drawable.free);
		emotionSymbolsMapTemp.put(":information_source:", R.drawable.information_source);
		emotionSymbolsMapTemp.put(":id:", R.drawable.id);
		emotionSymbolsMapTemp.put(":m:", R.drawable.m);
		// new is a Java keyword, so the drawable field is _new while the short name stays ":new:".
		emotionSymbolsMapTemp.put(":new:", R.drawable._new);
		emotionSymbolsMapTemp.put(":ng:", R.drawable.ng);
		emotionSymbolsMapTemp.put(":o2:", R.drawable.o2);
		emotionSymbolsMapTemp.put(":ok:", R.drawable.ok);
		emotionSymbolsMapTemp.put(":parking:", R.drawable.parking);
		emotionSymbolsMapTemp.put(":sos:", R.drawable.sos);
		emotionSymbolsMapTemp.put(":up:", R.drawable.up);
		emotionSymbolsMapTemp.put(":vs:", R.drawable.vs);
		return emotionSymbolsMapTemp;
	}

	/**
	 * Builds the nature category, second in emotionMap order after people. 160 is an initial
	 * capacity only.
	 */
	private static Map<String, Integer> initNatureMap() {
		final Map<String, Integer> emotionNatureMapTemp = new LinkedHashMap<String, Integer>(160);
		emotionNatureMapTemp.put(":see_no_evil:", R.drawable.see_no_evil);
		emotionNatureMapTemp.put(":hear_no_evil:", R.drawable.hear_no_evil);
		emotionNatureMapTemp.put(":speak_no_evil:", R.drawable.speak_no_evil);
		emotionNatureMapTemp.put(":sweat_drops:", R.drawable.sweat_drops);
		emotionNatureMapTemp.put(":dash:", R.drawable.dash);
		emotionNatureMapTemp.put(":monkey_face:", R.drawable.monkey_face);
		emotionNatureMapTemp.put(":monkey:", R.drawable.monkey);
		emotionNatureMapTemp.put(":gorilla:", R.drawable.gorilla);
		emotionNatureMapTemp.put(":dog:", R.drawable.dog);
		emotionNatureMapTemp.put(":dog2:", R.drawable.dog2);
		emotionNatureMapTemp.put(":poodle:", R.drawable.poodle);
		emotionNatureMapTemp.put(":wolf:", R.drawable.wolf);
		emotionNatureMapTemp.put(":fox:", R.drawable.fox);
		emotionNatureMapTemp.put(":cat:", R.drawable.cat);
		emotionNatureMapTemp.put(":cat2:", R.drawable.cat2);
		emotionNatureMapTemp.put(":lion_face:", R.drawable.lion_face);
		emotionNatureMapTemp.put(":tiger:", R.drawable.tiger);
		emotionNatureMapTemp.put(":tiger2:", R.drawable.tiger2);
		emotionNatureMapTemp.put(":leopard:", R.drawable.leopard);
		emotionNatureMapTemp.put(":horse:", R.drawable.horse);
		emotionNatureMapTemp.put(":racehorse:", R.drawable.racehorse);
		emotionNatureMapTemp.put(":deer:", R.drawable.deer);
		emotionNatureMapTemp.put(":unicorn:", R.drawable.unicorn);
		emotionNatureMapTemp.put(":cow:", R.drawable.cow);
		emotionNatureMapTemp.put(":ox:", R.drawable.ox);
		emotionNatureMapTemp.put(":water_buffalo:", R.drawable.water_buffalo);
		emotionNatureMapTemp.put(":cow2:", R.drawable.cow2);
		// ":pig:" is also a people key. Both use R.drawable.pig, so findFaceResId and listToMap
		// give the same id for it.
		emotionNatureMapTemp.put(":pig:", R.drawable.pig);
		emotionNatureMapTemp.put(":pig2:", R.drawable.pig2);
		emotionNatureMapTemp.put(":boar:", R.drawable.boar);
		emotionNatureMapTemp.put(":pig_nose:", R.drawable.pig_nose);
		emotionNatureMapTemp.put(":ram:", R.drawable.ram);
		emotionNatureMapTemp.put(":sheep:", R.drawable.sheep);
		emotionNatureMapTemp.put(":goat:", R.drawable.goat);
		emotionNatureMapTemp.put(":dromedary_camel:", R.drawable.dromedary_camel);
		emotionNatureMapTemp.put(":camel:", R.drawable.camel);
		emotionNatureMapTemp.put(":elephant:", R.drawable.elephant);
		emotionNatureMapTemp.put(":rhino:", R.drawable.rhino);
		emotionNatureMapTemp.put(":mouse:", R.drawable.mouse);
		emotionNatureMapTemp.put(":mouse2:", R.drawable.mouse2);
		emotionNatureMapTemp.put(":rat:", R.drawable.rat);
		emotionNatureMapTemp.put(":hamster:", R.drawable.hamster);
		emotionNatureMapTemp.put(":rabbit:", R.drawable.rabbit);
		emotionNatureMapTemp.put(":rabbit2:", R.drawable.rabbit2);
		emotionNatureMapTemp.put(":chipmunk:", R.drawable.chipmunk);
		emotionNatureMapTemp.put(":bat:", R.drawable.bat);
		emotionNatureMapTemp.put(":bear:", R.drawable.bear);
		emotionNatureMapTemp.put(":koala:", R.drawable.koala);
		emotionNatureMapTemp.put(":panda_face:", R.drawable.panda_face);
		emotionNatureMapTemp.put(":feet:", R.drawable.feet);
		emotionNatureMapTemp.put(":turkey:", R.drawable.turkey);
		emotionNatureMapTemp.put(":chicken:", R.drawable.chicken);
		emotionNatureMapTemp.put(":rooster:", R.drawable.rooster);
		emotionNatureMapTemp.put(":hatching_chick:", R.drawable.hatching_chick);
		emotionNatureMapTemp.put(":baby_chick:", R.drawable.baby_chick);
		emotionNatureMapTemp.put(":hatched_chick:", R.drawable.hatched_chick);
		emotionNatureMapTemp.put(":bird:", R.drawable.bird);
		emotionNatureMapTemp.put(":penguin:", R.drawable.penguin);
		emotionNatureMapTemp.put(":dove:", R.drawable.dove);
		emotionNatureMapTemp.put(":eagle:", R.drawable.eagle);
		emotionNatureMapTemp.put(":duck:", R.drawable.duck);
		emotionNatureMapTemp.put(":owl:", R.drawable.owl);
		emotionNatureMapTemp.put(":frog:", R.drawable.frog);
		emotionNatureMapTemp.put(":crocodile:", R.drawable.crocodile);
		emotionNatureMapTemp.put(":turtle:", R.drawable.turtle);
		emotionNatureMapTemp.put(":lizard:", R.drawable.lizard);
		emotionNatureMapTemp.put(":snake:", R.drawable.snake);
		emotionNatureMapTemp.put(":dragon_face:", R.drawable.dragon_face);
		emotionNatureMapTemp.put(":dragon:", R.drawable.dragon);
		emotionNatureMapTemp.put(":whale:", R.drawable.whale);
		emotionNatureMapTemp.put(":whale2:", R.drawable.whale2);
		emotionNatureMapTemp.put(":dolphin:", R.drawable.dolphin);
		emotionNatureMapTemp.put(":fish:", R.drawable.fish);
		emotionNatureMapTemp.put(":tropical_fish:", R.drawable.tropical_fish);
		emotionNatureMapTemp.put(":blowfish:", R.drawable.blowfish);
		emotionNatureMapTemp.put(":shark:", R.drawable.shark);
		emotionNatureMapTemp.put(":octopus:", R.drawable.octopus);
		emotionNatureMapTemp.put(":shell:", R.drawable.shell);
		emotionNatureMapTemp.put(":crab:", R.drawable.crab);
		emotionNatureMapTemp.put(":shrimp:", R.drawable.shrimp);
		emotionNatureMapTemp.put(":squid:", R.drawable.squid);
		emotionNatureMapTemp.put(":butterfly:", R.drawable.butterfly);
		emotionNatureMapTemp.put(":snail:", R.drawable.snail);
		emotionNatureMapTemp.put(":bug:", R.drawable.bug);
		emotionNatureMapTemp.put(":ant:", R.drawable.ant);
		emotionNatureMapTemp.put(":bee:", R.drawable.bee);
		emotionNatureMapTemp.put(":beetle:", R.drawable.beetle);
		emotionNatureMapTemp.put(":spider:", R.drawable.spider);
		emotionNatureMapTemp.put(":spider_web:", R.drawable.spider_web);
		emotionNatureMapTemp.put(":scorpion:", R.drawable.scorpion);
		emotionNatureMapTemp.put(":bouquet:", R.drawable.bouquet);
		emotionNatureMapTemp.put(":cherry_blossom:", R.drawable.cherry_blossom);
		emotionNatureMapTemp.put(":rosette:", R.drawable.rosette);
		emotionNatureMapTemp.put(":rose:", R.drawable.rose);
		emotionNatureMapTemp.put(":wilted_rose:", R.drawable.wilted_rose);
		emotionNatureMapTemp.put(":hibiscus:", R.drawable.hibiscus);
		emotionNatureMapTemp.put(":sunflower:", R.drawable.sunflower);
		emotionNatureMapTemp.put(":blossom:", R.drawable.blossom);
		emotionNatureMapTemp.put(":tulip:", R.drawable.tulip);
		emotionNatureMapTemp.put(":seedling:", R.drawable.seedling);
		emotionNatureMapTemp.put(":evergreen_tree:", R.drawable.evergreen_tree);
		emotionNatureMapTemp.put(":deciduous_tree:", R.drawable.deciduous_tree);
		emotionNatureMapTemp.put(":palm_tree:", R.drawable.palm_tree);
		emotionNatureMapTemp.put(":cactus:", R.drawable.cactus);
		emotionNatureMapTemp.put(":ear_of_rice:", R.drawable.ear_of_rice);
		emotionNatureMapTemp.put(":herb:", R.drawable.herb);
		emotionNatureMapTemp.put(":shamrock:", R.drawable.shamrock);
		emotionNatureMapTemp.put(":four_leaf_clover:", R.drawable.four_leaf_clover);
		emotionNatureMapTemp.put(":maple_leaf:", R.drawable.maple_leaf);
		emotionNatureMapTemp.put(":fallen_leaf:", R.drawable.fallen_leaf);
		emotionNatureMapTemp.put(":leaves:", R.drawable.leaves);
		emotionNatureMapTemp.put(":mushroom:", R.drawable.mushroom);
		emotionNatureMapTemp.put(":chestnut:", R.drawable.chestnut);
		emotionNatureMapTemp.put(":earth_africa:", R.drawable.earth_africa);
		emotionNatureMapTemp.put(":earth_americas:", R.drawable.earth_americas);
		emotionNatureMapTemp.put(":earth_asia:", R.drawable.earth_asia);
		emotionNatureMapTemp.put(":new_moon:", R.drawable.new_moon);
		emotionNatureMapTemp.put(":waxing_crescent_moon:", R.drawable.waxing_crescent_moon);
		emotionNatureMapTemp.put(":first_quarter_moon:", R.drawable.first_quarter_moon);
		emotionNatureMapTemp.put(":waxing_gibbous_moon:", R.drawable.waxing_gibbous_moon);
		emotionNatureMapTemp.put(":full_moon:", R.drawable.full_moon);
		emotionNatureMapTemp.put(":waning_gibbous_moon:", R.drawable.waning_gibbous_moon);
		emotionNatureMapTemp.put(":last_quarter_moon:", R.drawable.last_quarter_moon);
		emotionNatureMapTemp.put(":waning_crescent_moon:", R.drawable.waning_crescent_moon);
		emotionNatureMapTemp.put(":crescent_moon:", R.drawable.crescent_moon);
		// ":moon:" in the people map is a different key from these moon names. The regex needs a
		// colon directly before "moon", so \:moon: does not match inside ":new_moon:".
		emotionNatureMapTemp.put(":new_moon_with_face:", R.drawable.new_moon_with_face);
		emotionNatureMapTemp.put(":first_quarter_moon_with_face:", R.drawable.first_quarter_moon_with_face);
		emotionNatureMapTemp.put(":last_quarter_moon_with_face:", R.drawable.last_quarter_moon_with_face);
		emotionNatureMapTemp.put(":sunny:", R.drawable.sunny);
		emotionNatureMapTemp.put(":full_moon_with_face:", R.drawable.full_moon_with_face);
		emotionNatureMapTemp.put(":sun_with_face:", R.drawable.sun_with_face);
		emotionNatureMapTemp.put(":star:", R.drawable.star);
		emotionNatureMapTemp.put(":star2:", R.drawable.star2);
		emotionNatureMapTemp.put(":cloud:", R.drawable.cloud);
		emotionNatureMapTemp.put(":partly_sunny:", R.drawable.partly_sunny);
		emotionNatureMapTemp.put(":thunder_cloud_rain:", R.drawable.thunder_cloud_rain);
		emotionNatureMapTemp.put(":white_sun_small_cloud:", R.drawable.white_sun_small_cloud);
		emotionNatureMapTemp.put(":white_sun_cloud:", R.drawable.white_sun_cloud);
		emotionNatureMapTemp.put(":white_sun_rain_cloud:", R.drawable.white_sun_rain_cloud);
		emotionNatureMapTemp.put(":cloud_rain:", R.drawable.cloud_rain);
		emotionNatureMapTemp.put(":cloud_snow:", R.drawable.cloud_snow);
		emotionNatureMapTemp.put(":cloud_lightning:", R.drawable.cloud_lightning);
		emotionNatureMapTemp.put(":cloud_tornado:", R.drawable.cloud_tornado);
		emotionNatureMapTemp.put(":fog:", R.drawable.fog);
		emotionNatureMapTemp.put(":wind_blowing_face:", R.drawable.wind_blowing_face);
		emotionNatureMapTemp.put(":umbrella2:", R.drawable.umbrella2);
		emotionNatureMapTemp.put(":umbrella:", R.drawable.umbrella);
		emotionNatureMapTemp.put(":zap:", R.drawable.zap);
		emotionNatureMapTemp.put(":snowflake:", R.drawable.snowflake);
		emotionNatureMapTemp.put(":snowman2:", R.drawable.snowman2);
		emotionNatureMapTemp.put(":snowman:", R.drawable.snowman);
		emotionNatureMapTemp.put(":comet:", R.drawable.comet);
		emotionNatureMapTemp.put(":fire:", R.drawable.fire);
		emotionNatureMapTemp.put(":droplet:", R.drawable.droplet);
		emotionNatureMapTemp.put(":ocean:", R.drawable.ocean);
		emotionNatureMapTemp.put(":jack_o_lantern:", R.drawable.jack_o_lantern);
		emotionNatureMapTemp.put(":christmas_tree:", R.drawable.christmas_tree);
		emotionNatureMapTemp.put(":sparkles:", R.drawable.sparkles);
		emotionNatureMapTemp.put(":tanabata_tree:", R.drawable.tanabata_tree);
		emotionNatureMapTemp.put(":bamboo:", R.drawable.bamboo);

		return emotionNatureMapTemp;
	}

	/**
	 * Builds the food category, third in emotionMap order. Several names here, such as
	 * ":watermelon:", ":beer:", ":tea:" and ":coffee:", also appear in people with the same
	 * drawables.
	 */
	private static Map<String, Integer> initFoodMap() {
		final Map<String, Integer> emotionFoodMapTemp = new LinkedHashMap<String, Integer>(85);
		emotionFoodMapTemp.put(":grapes:", R.drawable.grapes);
		emotionFoodMapTemp.put(":melon:", R.drawable.melon);
		// One of the names shared with people. findFaceResId resolves it from people first, and
		// the id is R.drawable.watermelon in both maps.
		emotionFoodMapTemp.put(":watermelon:", R.drawable.watermelon);
		emotionFoodMapTemp.put(":tangerine:", R.drawable.tangerine);
		emotionFoodMapTemp.put(":lemon:", R.drawable.lemon);
		emotionFoodMapTemp.put(":banana:", R.drawable.banana);
		emotionFoodMapTemp.put(":pineapple:", R.drawable.pineapple);
		emotionFoodMapTemp.put(":apple:", R.drawable.apple);
		emotionFoodMapTemp.put(":green_apple:", R.drawable.green_apple);
		emotionFoodMapTemp.put(":pear:", R.drawable.pear);
		emotionFoodMapTemp.put(":peach:", R.drawable.peach);
		emotionFoodMapTemp.put(":cherries:", R.drawable.cherries);
		emotionFoodMapTemp.put(":strawberry:", R.drawable.strawberry);
		emotionFoodMapTemp.put(":kiwi:", R.drawable.kiwi);
		emotionFoodMapTemp.put(":tomato:", R.drawable.tomato);
		emotionFoodMapTemp.put(":avocado:", R.drawable.avocado);
		emotionFoodMapTemp.put(":eggplant:", R.drawable.eggplant);
		emotionFoodMapTemp.put(":potato:", R.drawable.potato);
		emotionFoodMapTemp.put(":carrot:", R.drawable.carrot);
		emotionFoodMapTemp.put(":corn:", R.drawable.corn);
		emotionFoodMapTemp.put(":hot_pepper:", R.drawable.hot_pepper);
		emotionFoodMapTemp.put(":cucumber:", R.drawable.cucumber);
		emotionFoodMapTemp.put(":peanuts:", R.drawable.peanuts);
		emotionFoodMapTemp.put(":bread:", R.drawable.bread);
		emotionFoodMapTemp.put(":croissant:", R.drawable.croissant);
		emotionFoodMapTemp.put(":french_bread:", R.drawable.french_bread);
		emotionFoodMapTemp.put(":pancakes:", R.drawable.pancakes);
		emotionFoodMapTemp.put(":cheese:", R.drawable.cheese);
		emotionFoodMapTemp.put(":meat_on_bone:", R.drawable.meat_on_bone);
		emotionFoodMapTemp.put(":poultry_leg:", R.drawable.poultry_leg);
		emotionFoodMapTemp.put(":bacon:", R.drawable.bacon);
		emotionFoodMapTemp.put(":hamburger:", R.drawable.hamburger);
		emotionFoodMapTemp.put(":fries:", R.drawable.fries);
		emotionFoodMapTemp.put(":pizza:", R.drawable.pizza);
		emotionFoodMapTemp.put(":hotdog:", R.drawable.hotdog);
		emotionFoodMapTemp.put(":taco:", R.drawable.taco);
		emotionFoodMapTemp.put(":burrito:", R.drawable.burrito);
		emotionFoodMapTemp.put(":stuffed_flatbread:", R.drawable.stuffed_flatbread);
		emotionFoodMapTemp.put(":egg:", R.drawable.egg);
		emotionFoodMapTemp.put(":cooking:", R.drawable.cooking);
		emotionFoodMapTemp.put(":shallow_pan_of_food:", R.drawable.shallow_pan_of_food);
		emotionFoodMapTemp.put(":stew:", R.drawable.stew);
		emotionFoodMapTemp.put(":salad:", R.drawable.salad);
		emotionFoodMapTemp.put(":popcorn:", R.drawable.popcorn);
		emotionFoodMapTemp.put(":bento:", R.drawable.bento);
		emotionFoodMapTemp.put(":rice_cracker:", R.drawable.rice_cracker);
		emotionFoodMapTemp.put(":rice_ball:", R.drawable.rice_ball);
		emotionFoodMapTemp.put(":rice:", R.drawable.rice);
		emotionFoodMapTemp.put(":curry:", R.drawable.curry);
		emotionFoodMapTemp.put(":ramen:", R.drawable.ramen);
		emotionFoodMapTemp.put(":spaghetti:", R.drawable.spaghetti);
		emotionFoodMapTemp.put(":sweet_potato:", R.drawable.sweet_potato);
		emotionFoodMapTemp.put(":oden:", R.drawable.oden);
		emotionFoodMapTemp.put(":sushi:", R.drawable.sushi);
		emotionFoodMapTemp.put(":fried_shrimp:", R.drawable.fried_shrimp);
		emotionFoodMapTemp.put(":fish_cake:", R.drawable.fish_cake);
		emotionFoodMapTemp.put(":dango:", R.drawable.dango);
		emotionFoodMapTemp.put(":icecream:", R.drawable.icecream);
		emotionFoodMapTemp.put(":shaved_ice:", R.drawable.shaved_ice);
		// ":ice_cream:" and ":icecream:" are separate keys with separate drawables. The closing
		// colon keeps each from matching the other.
		emotionFoodMapTemp.put(":ice_cream:", R.drawable.ice_cream);
		emotionFoodMapTemp.put(":doughnut:", R.drawable.doughnut);
		emotionFoodMapTemp.put(":cookie:", R.drawable.cookie);
		emotionFoodMapTemp.put(":birthday:", R.drawable.birthday);
		emotionFoodMapTemp.put(":cake:", R.drawable.cake);
		emotionFoodMapTemp.put(":chocolate_bar:", R.drawable.chocolate_bar);
		emotionFoodMapTemp.put(":candy:", R.drawable.candy);
		emotionFoodMapTemp.put(":lollipop:", R.drawable.lollipop);
		emotionFoodMapTemp.put(":custard:", R.drawable.custard);
		emotionFoodMapTemp.put(":honey_pot:", R.drawable.honey_pot);
		emotionFoodMapTemp.put(":baby_bottle:", R.drawable.baby_bottle);
		emotionFoodMapTemp.put(":milk:", R.drawable.milk);
		emotionFoodMapTemp.put(":coffee:", R.drawable.coffee);
		emotionFoodMapTemp.put(":tea:", R.drawable.tea);
		emotionFoodMapTemp.put(":sake:", R.drawable.sake);
		emotionFoodMapTemp.put(":champagne:", R.drawable.champagne);
		emotionFoodMapTemp.put(":wine_glass:", R.drawable.wine_glass);
		emotionFoodMapTemp.put(":cocktail:", R.drawable.cocktail);
		emotionFoodMapTemp.put(":tropical_drink:", R.drawable.tropical_drink);
		emotionFoodMapTemp.put(":beer:", R.drawable.beer);
		emotionFoodMapTemp.put(":beers:", R.drawable.beers);
		emotionFoodMapTemp.put(":champagne_glass:", R.drawable.champagne_glass);
		emotionFoodMapTemp.put(":tumbler_glass:", R.drawable.tumbler_glass);
		emotionFoodMapTemp.put(":fork_knife_plate:", R.drawable.fork_knife_plate);
		emotionFoodMapTemp.put(":fork_and_knife:", R.drawable.fork_and_knife);
		emotionFoodMapTemp.put(":spoon:", R.drawable.spoon);
		return emotionFoodMapTemp;
	}

	/**
	 * Builds the activity category. It is registered fourth in emotionMap, ahead of travel,
	 * although the static block builds it after travel. 69 is an initial capacity only.
	 */
	private static Map<String, Integer> initActivityMap() {
		final Map<String, Integer> emotionActivityMapTemp = new LinkedHashMap<String, Integer>(69);
		emotionActivityMapTemp.put(":space_invader:", R.drawable.space_invader);
		emotionActivityMapTemp.put(":levitate:", R.drawable.levitate);
		emotionActivityMapTemp.put(":fencer:", R.drawable.fencer);
		emotionActivityMapTemp.put(":horse_racing:", R.drawable.horse_racing);
		emotionActivityMapTemp.put(":skier:", R.drawable.skier);
		emotionActivityMapTemp.put(":snowboarder:", R.drawable.snowboarder);
		emotionActivityMapTemp.put(":golfer:", R.drawable.golfer);
		emotionActivityMapTemp.put(":surfer:", R.drawable.surfer);
		emotionActivityMapTemp.put(":rowboat:", R.drawable.rowboat);
		emotionActivityMapTemp.put(":swimmer:", R.drawable.swimmer);
		emotionActivityMapTemp.put(":basketball_player:", R.drawable.basketball_player);
		emotionActivityMapTemp.put(":lifter:", R.drawable.lifter);
		emotionActivityMapTemp.put(":bicyclist:", R.drawable.bicyclist);
		emotionActivityMapTemp.put(":mountain_bicyclist:", R.drawable.mountain_bicyclist);
		emotionActivityMapTemp.put(":cartwheel:", R.drawable.cartwheel);
		emotionActivityMapTemp.put(":wrestlers:", R.drawable.wrestlers);
		emotionActivityMapTemp.put(":water_polo:", R.drawable.water_polo);
		emotionActivityMapTemp.put(":handball:", R.drawable.handball);
		emotionActivityMapTemp.put(":juggling:", R.drawable.juggling);
		emotionActivityMapTemp.put(":circus_tent:", R.drawable.circus_tent);
		emotionActivityMapTemp.put(":performing_arts:", R.drawable.performing_arts);
		emotionActivityMapTemp.put(":art:", R.drawable.art);
		emotionActivityMapTemp.put(":slot_machine:", R.drawable.slot_machine);
		emotionActivityMapTemp.put(":bath:", R.drawable.bath);
		emotionActivityMapTemp.put(":reminder_ribbon:", R.drawable.reminder_ribbon);
		emotionActivityMapTemp.put(":tickets:", R.drawable.tickets);
		emotionActivityMapTemp.put(":ticket:", R.drawable.ticket);
		emotionActivityMapTemp.put(":military_medal:", R.drawable.military_medal);
		emotionActivityMapTemp.put(":trophy:", R.drawable.trophy);
		emotionActivityMapTemp.put(":medal:", R.drawable.medal);
		emotionActivityMapTemp.put(":first_place:", R.drawable.first_place);
		emotionActivityMapTemp.put(":second_place:", R.drawable.second_place);
		emotionActivityMapTemp.put(":third_place:", R.drawable.third_place);
		emotionActivityMapTemp.put(":soccer:", R.drawable.soccer);
		emotionActivityMapTemp.put(":baseball:", R.drawable.baseball);
		emotionActivityMapTemp.put(":basketball:", R.drawable.basketball);
		emotionActivityMapTemp.put(":volleyball:", R.drawable.volleyball);
		emotionActivityMapTemp.put(":football:", R.drawable.football);
		emotionActivityMapTemp.put(":rugby_football:", R.drawable.rugby_football);
		emotionActivityMapTemp.put(":tennis:", R.drawable.tennis);
		// A resource name cannot start with a digit, so the drawable for ":8ball:" is _8ball.
		emotionActivityMapTemp.put(":8ball:", R.drawable._8ball);
		emotionActivityMapTemp.put(":bowling:", R.drawable.bowling);
		emotionActivityMapTemp.put(":cricket:", R.drawable.cricket);
		emotionActivityMapTemp.put(":field_hockey:", R.drawable.field_hockey);
		emotionActivityMapTemp.put(":hockey:", R.drawable.hockey);
		emotionActivityMapTemp.put(":ping_pong:", R.drawable.ping_pong);
		emotionActivityMapTemp.put(":badminton:", R.drawable.badminton);
		emotionActivityMapTemp.put(":boxing_glove:", R.drawable.boxing_glove);
		emotionActivityMapTemp.put(":martial_arts_uniform:", R.drawable.martial_arts_uniform);
		emotionActivityMapTemp.put(":goal:", R.drawable.goal);
		emotionActivityMapTemp.put(":dart:", R.drawable.dart);
		emotionActivityMapTemp.put(":golf:", R.drawable.golf);
		emotionActivityMapTemp.put(":ice_skate:", R.drawable.ice_skate);
		emotionActivityMapTemp.put(":fishing_pole_and_fish:", R.drawable.fishing_pole_and_fish);
		emotionActivityMapTemp.put(":running_shirt_with_sash:", R.drawable.running_shirt_with_sash);
		emotionActivityMapTemp.put(":ski:", R.drawable.ski);
		emotionActivityMapTemp.put(":video_game:", R.drawable.video_game);
		emotionActivityMapTemp.put(":game_die:", R.drawable.game_die);
		emotionActivityMapTemp.put(":musical_score:", R.drawable.musical_score);
		emotionActivityMapTemp.put(":microphone:", R.drawable.microphone);
		emotionActivityMapTemp.put(":headphones:", R.drawable.headphones);
		emotionActivityMapTemp.put(":saxophone:", R.drawable.saxophone);
		emotionActivityMapTemp.put(":guitar:", R.drawable.guitar);
		emotionActivityMapTemp.put(":musical_keyboard:", R.drawable.musical_keyboard);
		emotionActivityMapTemp.put(":trumpet:", R.drawable.trumpet);
		emotionActivityMapTemp.put(":violin:", R.drawable.violin);
		emotionActivityMapTemp.put(":drum:", R.drawable.drum);
		emotionActivityMapTemp.put(":clapper:", R.drawable.clapper);
		emotionActivityMapTemp.put(":bow_and_arrow:", R.drawable.bow_and_arrow);
		return emotionActivityMapTemp;
	}

	/**
	 * Builds the travel category, fifth in emotionMap order. 117 is an initial capacity only.
	 */
	private static Map<String, Integer> initTravelMap() {
		final Map<String, Integer> emotionTravelMapTemp = new LinkedHashMap<String, Integer>(117);
		emotionTravelMapTemp.put(":race_car:", R.drawable.race_car);
		emotionTravelMapTemp.put(":motorcycle:", R.drawable.motorcycle);
		emotionTravelMapTemp.put(":mountain_snow:", R.drawable.mountain_snow);
		// ":mountain:" and ":mountain_snow:" are distinct keys. An underscore is not a colon, so
		// \:mountain: cannot match the start of ":mountain_snow:".
		emotionTravelMapTemp.put(":mountain:", R.drawable.mountain);
		emotionTravelMapTemp.put(":volcano:", R.drawable.volcano);
		emotionTravelMapTemp.put(":mount_fuji:", R.drawable.mount_fuji);
		emotionTravelMapTemp.put(":camping:", R.drawable.camping);
		emotionTravelMapTemp.put(":beach:", R.drawable.beach);
		emotionTravelMapTemp.put(":desert:", R.drawable.desert);
		emotionTravelMapTemp.put(":island:", R.drawable.island);
		emotionTravelMapTemp.put(":park:", R.drawable.park);
		emotionTravelMapTemp.put(":stadium:", R.drawable.stadium);
		emotionTravelMapTemp.put(":classical_building:", R.drawable.classical_building);
		emotionTravelMapTemp.put(":construction_site:", R.drawable.construction_site);
		emotionTravelMapTemp.put(":homes:", R.drawable.homes);
		emotionTravelMapTemp.put(":cityscape:", R.drawable.cityscape);
		emotionTravelMapTemp.put(":house_abandoned:", R.drawable.house_abandoned);
		emotionTravelMapTemp.put(":house:", R.drawable.house);
		emotionTravelMapTemp.put(":house_with_garden:", R.drawable.house_with_garden);
		emotionTravelMapTemp.put(":office:", R.drawable.office);
		emotionTravelMapTemp.put(":post_office:", R.drawable.post_office);
		emotionTravelMapTemp.put(":european_post_office:", R.drawable.european_post_office);
		emotionTravelMapTemp.put(":hospital:", R.drawable.hospital);
		emotionTravelMapTemp.put(":bank:", R.drawable.bank);
		emotionTravelMapTemp.put(":hotel:", R.drawable.hotel);
		emotionTravelMapTemp.put(":love_hotel:", R.drawable.love_hotel);
		emotionTravelMapTemp.put(":convenience_store:", R.drawable.convenience_store);
		emotionTravelMapTemp.put(":school:", R.drawable.school);
		emotionTravelMapTemp.put(":department_store:", R.drawable.department_store);
		emotionTravelMapTemp.put(":factory:", R.drawable.factory);
		emotionTravelMapTemp.put(":european_castle:", R.drawable.european_castle);
		emotionTravelMapTemp.put(":wedding:", R.drawable.wedding);
		emotionTravelMapTemp.put(":tokyo_tower:", R.drawable.tokyo_tower);
		emotionTravelMapTemp.put(":statue_of_liberty:", R.drawable.statue_of_liberty);
		emotionTravelMapTemp.put(":church:", R.drawable.church);
		emotionTravelMapTemp.put(":mosque:", R.drawable.mosque);
		emotionTravelMapTemp.put(":synagogue:", R.drawable.synagogue);
		emotionTravelMapTemp.put(":shinto_shrine:", R.drawable.shinto_shrine);
		emotionTravelMapTemp.put(":kaaba:", R.drawable.kaaba);
		emotionTravelMapTemp.put(":fountain:", R.drawable.fountain);
		emotionTravelMapTemp.put(":tent:", R.drawable.tent);
		emotionTravelMapTemp.put(":foggy:", R.drawable.foggy);
		emotionTravelMapTemp.put(":night_with_stars:", R.drawable.night_with_stars);
		emotionTravelMapTemp.put(":sunrise_over_mountains:", R.drawable.sunrise_over_mountains);
		emotionTravelMapTemp.put(":sunrise:", R.drawable.sunrise);
		emotionTravelMapTemp.put(":city_dusk:", R.drawable.city_dusk);
		emotionTravelMapTemp.put(":city_sunset:", R.drawable.city_sunset);
		emotionTravelMapTemp.put(":bridge_at_night:", R.drawable.bridge_at_night);
		emotionTravelMapTemp.put(":milky_way:", R.drawable.milky_way);
		emotionTravelMapTemp.put(":carousel_horse:", R.drawable.carousel_horse);
		emotionTravelMapTemp.put(":ferris_wheel:", R.drawable.ferris_wheel);
		emotionTravelMapTemp.put(":roller_coaster:", R.drawable.roller_coaster);
		emotionTravelMapTemp.put(":steam_locomotive:", R.drawable.steam_locomotive);
		emotionTravelMapTemp.put(":railway_car:", R.drawable.railway_car);
		emotionTravelMapTemp.put(":bullettrain_side:", R.drawable.bullettrain_side);
		emotionTravelMapTemp.put(":bullettrain_front:", R.drawable.bullettrain_front);
		emotionTravelMapTemp.put(":train2:", R.drawable.train2);
		emotionTravelMapTemp.put(":metro:", R.drawable.metro);
		emotionTravelMapTemp.put(":light_rail:", R.drawable.light_rail);
		emotionTravelMapTemp.put(":station:", R.drawable.station);
		emotionTravelMapTemp.put(":tram:", R.drawable.tram);
		emotionTravelMapTemp.put(":monorail:", R.drawable.monorail);
		emotionTravelMapTemp.put(":mountain_railway:", R.drawable.mountain_railway);
		emotionTravelMapTemp.put(":train:", R.drawable.train);
		emotionTravelMapTemp.put(":bus:", R.drawable.bus);
		emotionTravelMapTemp.put(":oncoming_bus:", R.drawable.oncoming_bus);
		emotionTravelMapTemp.put(":trolleybus:", R.drawable.trolleybus);
		emotionTravelMapTemp.put(":minibus:", R.drawable.minibus);
		emotionTravelMapTemp.put(":ambulance:", R.drawable.ambulance);
		emotionTravelMapTemp.put(":fire_engine:", R.drawable.fire_engine);
		emotionTravelMapTemp.put(":police_car:", R.drawable.police_car);
		emotionTravelMapTemp.put(":oncoming_police_car:", R.drawable.oncoming_police_car);
		emotionTravelMapTemp.put(":taxi:", R.drawable.taxi);
		emotionTravelMapTemp.put(":oncoming_taxi:", R.drawable.oncoming_taxi);
		emotionTravelMapTemp.put(":red_car:", R.drawable.red_car);
		emotionTravelMapTemp.put(":oncoming_automobile:", R.drawable.oncoming_automobile);
		emotionTravelMapTemp.put(":blue_car:", R.drawable.blue_car);
		emotionTravelMapTemp.put(":truck:", R.drawable.truck);
		emotionTravelMapTemp.put(":articulated_lorry:", R.drawable.articulated_lorry);
		emotionTravelMapTemp.put(":tractor:", R.drawable.tractor);
		emotionTravelMapTemp.put(":bike:", R.drawable.bike);
		emotionTravelMapTemp.put(":scooter:", R.drawable.scooter);
		emotionTravelMapTemp.put(":motor_scooter:", R.drawable.motor_scooter);
		emotionTravelMapTemp.put(":busstop:", R.drawable.busstop);
		emotionTravelMapTemp.put(":motorway:", R.drawable.motorway);
		emotionTravelMapTemp.put(":railway_track:", R.drawable.railway_track);
		emotionTravelMapTemp.put(":fuelpump:", R.drawable.fuelpump);
		emotionTravelMapTemp.put(":rotating_light:", R.drawable.rotating_light);
		emotionTravelMapTemp.put(":traffic_light:", R.drawable.traffic_light);
		emotionTravelMapTemp.put(":vertical_traffic_light:", R.drawable.vertical_traffic_light);
		emotionTravelMapTemp.put(":construction:", R.drawable.construction);
		emotionTravelMapTemp.put(":anchor:", R.drawable.anchor);
		emotionTravelMapTemp.put(":sailboat:", R.drawable.sailboat);
		emotionTravelMapTemp.put(":canoe:", R.drawable.canoe);
		emotionTravelMapTemp.put(":speedboat:", R.drawable.speedboat);
		emotionTravelMapTemp.put(":cruise_ship:", R.drawable.cruise_ship);
		emotionTravelMapTemp.put(":ferry:", R.drawable.ferry);
		emotionTravelMapTemp.put(":motorboat:", R.drawable.motorboat);
		emotionTravelMapTemp.put(":ship:", R.drawable.ship);
		// ":airplane:" is also defined in people with R.drawable.airplane. findFaceResId returns
		// the people entry first, and the id is the same.
		emotionTravelMapTemp.put(":airplane:", R.drawable.airplane);
		emotionTravelMapTemp.put(":airplane_small:", R.drawable.airplane_small);
		emotionTravelMapTemp.put(":airplane_departure:", R.drawable.airplane_departure);
		emotionTravelMapTemp.put(":airplane_arriving:", R.drawable.airplane_arriving);
		emotionTravelMapTemp.put(":seat:", R.drawable.seat);
		emotionTravelMapTemp.put(":helicopter:", R.drawable.helicopter);
		emotionTravelMapTemp.put(":suspension_railway:", R.drawable.suspension_railway);
		emotionTravelMapTemp.put(":mountain_cableway:", R.drawable.mountain_cableway);
		emotionTravelMapTemp.put(":aerial_tramway:", R.drawable.aerial_tramway);
		emotionTravelMapTemp.put(":rocket:", R.drawable.rocket);
		emotionTravelMapTemp.put(":satellite_orbital:", R.drawable.satellite_orbital);
		emotionTravelMapTemp.put(":stars:", R.drawable.stars);
		emotionTravelMapTemp.put(":rainbow:", R.drawable.rainbow);
		emotionTravelMapTemp.put(":fireworks:", R.drawable.fireworks);
		emotionTravelMapTemp.put(":sparkler:", R.drawable.sparkler);
		emotionTravelMapTemp.put(":rice_scene:", R.drawable.rice_scene);
		emotionTravelMapTemp.put(":checkered_flag:", R.drawable.checkered_flag);
		return emotionTravelMapTemp;
	}

	/**
	 * Builds the people category, first in emotionMap order, so findFaceResId resolves any name it
	 * shares with other categories from here. Besides faces it holds custom names such as
	 * ":curl_lip:" whose unicodeMap value is "0". It also holds a run of names defined again in
	 * other categories. 228 is an initial capacity only.
	 */
	private static Map<String, Integer> initPeopleMap() {
		final Map<String, Integer> emotionPeopleMapTemp = new LinkedHashMap<String, Integer>(228);
		emotionPeopleMapTemp.put(":relaxed:", R.drawable.relaxed);
		// A custom name: it has a drawable here but "0" in unicodeMap. So image conversion draws
		// it, and Unicode conversion writes FACE_TEXT.
		emotionPeopleMapTemp.put(":curl_lip:", R.drawable.curl_lip);
		emotionPeopleMapTemp.put(":heart_eyes:", R.drawable.heart_eyes);
		emotionPeopleMapTemp.put(":neutral_face:", R.drawable.neutral_face);
		emotionPeopleMapTemp.put(":sunglasses:", R.drawable.sunglasses);
		emotionPeopleMapTemp.put(":sob:", R.drawable.sob);
		emotionPeopleMapTemp.put(":shy:", R.drawable.shy);
		emotionPeopleMapTemp.put(":zipper_mouth:", R.drawable.zipper_mouth);
		emotionPeopleMapTemp.put(":sleepy:", R.drawable.sleepy);
		emotionPeopleMapTemp.put(":cry:", R.drawable.cry);
		emotionPeopleMapTemp.put(":awkward:", R.drawable.awkward);
		emotionPeopleMapTemp.put(":rage:", R.drawable.rage);
		emotionPeopleMapTemp.put(":stuck_out_tongue:", R.drawable.stuck_out_tongue);
		emotionPeopleMapTemp.put(":grin:", R.drawable.grin);
		emotionPeopleMapTemp.put(":astonished:", R.drawable.astonished);
		emotionPeopleMapTemp.put(":frowning2:", R.drawable.frowning2);
		emotionPeopleMapTemp.put(":cool:", R.drawable.cool);
		emotionPeopleMapTemp.put(":cold_sweat:", R.drawable.cold_sweat);
		emotionPeopleMapTemp.put(":crazy:", R.drawable.crazy);
		emotionPeopleMapTemp.put(":spit:", R.drawable.spit);
		emotionPeopleMapTemp.put(":to_laugh:", R.drawable.to_laugh);
		emotionPeopleMapTemp.put(":blush:", R.drawable.blush);
		emotionPeopleMapTemp.put(":rolling_eyes:", R.drawable.rolling_eyes);
		emotionPeopleMapTemp.put(":arrogant:", R.drawable.arrogant);
		emotionPeopleMapTemp.put(":drooling_face:", R.drawable.drooling_face);
		emotionPeopleMapTemp.put(":sleepy2:", R.drawable.sleepy2);
		emotionPeopleMapTemp.put(":scream:", R.drawable.scream);
		emotionPeopleMapTemp.put(":sweat:", R.drawable.sweat);
		emotionPeopleMapTemp.put(":laughing:", R.drawable.laughing);
		emotionPeopleMapTemp.put(":soldier:", R.drawable.soldier);
		emotionPeopleMapTemp.put(":struggle:", R.drawable.struggle);
		emotionPeopleMapTemp.put(":curse:", R.drawable.curse);
		emotionPeopleMapTemp.put(":confused:", R.drawable.confused);
		emotionPeopleMapTemp.put(":xu:", R.drawable.xu);
		emotionPeopleMapTemp.put(":dizzy_face:", R.drawable.dizzy_face);
		emotionPeopleMapTemp.put(":tired_face:", R.drawable.tired_face);
		emotionPeopleMapTemp.put(":disappointed:", R.drawable.disappointed);
		emotionPeopleMapTemp.put(":skull:", R.drawable.skull);
		emotionPeopleMapTemp.put(":knock:", R.drawable.knock);
		emotionPeopleMapTemp.put(":bye:", R.drawable.bye);
		emotionPeopleMapTemp.put(":wipe_sweat:", R.drawable.wipe_sweat);
		emotionPeopleMapTemp.put(":nose_picking:", R.drawable.nose_picking);
		emotionPeopleMapTemp.put(":applause:", R.drawable.applause);
		emotionPeopleMapTemp.put(":embarrassed:", R.drawable.embarrassed);
		emotionPeopleMapTemp.put(":bad_laugh:", R.drawable.bad_laugh);
		emotionPeopleMapTemp.put(":left_heng:", R.drawable.left_heng);
		emotionPeopleMapTemp.put(":right_heng:", R.drawable.right_heng);
		emotionPeopleMapTemp.put(":yawn:", R.drawable.yawn);
		emotionPeopleMapTemp.put(":despise:", R.drawable.despise);
		emotionPeopleMapTemp.put(":grievances:", R.drawable.grievances);
		emotionPeopleMapTemp.put(":cry_quickly:", R.drawable.cry_quickly);
		emotionPeopleMapTemp.put(":insidious:", R.drawable.insidious);
		emotionPeopleMapTemp.put(":kissing_closed_eyes:", R.drawable.kissing_closed_eyes);
		emotionPeopleMapTemp.put(":scare:", R.drawable.scare);
		emotionPeopleMapTemp.put(":poor:", R.drawable.poor);
		emotionPeopleMapTemp.put(":stuck_out_tongue_winking_eye:", R.drawable.stuck_out_tongue_winking_eye);
		emotionPeopleMapTemp.put(":joy:", R.drawable.joy);
		emotionPeopleMapTemp.put(":doge:", R.drawable.doge);
		emotionPeopleMapTemp.put(":tears_running:", R.drawable.tears_running);
		emotionPeopleMapTemp.put(":no_choice:", R.drawable.no_choice);
		emotionPeopleMapTemp.put(":thinking:", R.drawable.thinking);
		emotionPeopleMapTemp.put(":stuck_out_tongue_closed_eyes:", R.drawable.stuck_out_tongue_closed_eyes);
		emotionPeopleMapTemp.put(":oblique_smile:", R.drawable.oblique_smile);
		emotionPeopleMapTemp.put(":spitting_blood:", R.drawable.spitting_blood);
		emotionPeopleMapTemp.put(":surprised:", R.drawable.surprised);
		emotionPeopleMapTemp.put(":harass:", R.drawable.harass);
		emotionPeopleMapTemp.put(":small_entanglement:", R.drawable.small_entanglement);
		emotionPeopleMapTemp.put(":most_beautiful:", R.drawable.most_beautiful);
		// From here on a run of names repeats keys from other categories: ":watermelon:" and
		// ":beer:" in food, ":basketball:" and ":ping_pong:" in activity, ":rose:" in nature,
		// ":heart:" in symbols. Each uses the same drawable as there. That is why listToMap and
		// findFaceResId return equal ids even though they pick opposite ends of the category
		// order.
		emotionPeopleMapTemp.put(":watermelon:", R.drawable.watermelon);
		emotionPeopleMapTemp.put(":beer:", R.drawable.beer);
		emotionPeopleMapTemp.put(":basketball:", R.drawable.basketball);
		emotionPeopleMapTemp.put(":ping_pong:", R.drawable.ping_pong);
		emotionPeopleMapTemp.put(":tea:", R.drawable.tea);
		emotionPeopleMapTemp.put(":coffee:", R.drawable.coffee);
		emotionPeopleMapTemp.put(":rice:", R.drawable.rice);
		emotionPeopleMapTemp.put(":pig:", R.drawable.pig);
		emotionPeopleMapTemp.put(":rose:", R.drawable.rose);
		emotionPeopleMapTemp.put(":wilted_rose:", R.drawable.wilted_rose);
		emotionPeopleMapTemp.put(":heart:", R.drawable.heart);
		emotionPeopleMapTemp.put(":broken_heart:", R.drawable.broken_heart);
		emotionPeopleMapTemp.put(":birthday:", R.drawable.birthday);
		emotionPeopleMapTemp.put(":zap:", R.drawable.zap);
		emotionPeopleMapTemp.put(":bomb:", R.drawable.bomb);
		emotionPeopleMapTemp.put(":knife:", R.drawable.knife);
		emotionPeopleMapTemp.put(":soccer:", R.drawable.soccer);
		emotionPeopleMapTemp.put(":beetle:", R.drawable.beetle);
		emotionPeopleMapTemp.put(":poop:", R.drawable.poop);
		// ":moon:" is a custom key with "0" in unicodeMap and is distinct from the moon-phase
		// names in nature.
		emotionPeopleMapTemp.put(":moon:", R.drawable.moon);
		emotionPeopleMapTemp.put(":sun_with_face:", R.drawable.sun_with_face);
		emotionPeopleMapTemp.put(":gift:", R.drawable.gift);
		emotionPeopleMapTemp.put(":embrace:", R.drawable.embrace);
		emotionPeopleMapTemp.put(":thumbsup:", R.drawable.thumbsup);
		emotionPeopleMapTemp.put(":thumbsdown:", R.drawable.thumbsdown);
		emotionPeopleMapTemp.put(":handshake:", R.drawable.handshake);
		emotionPeopleMapTemp.put(":v:", R.drawable.v);
		emotionPeopleMapTemp.put(":bao_quan:", R.drawable.bao_quan);
		emotionPeopleMapTemp.put(":seduction:", R.drawable.seduction);
		emotionPeopleMapTemp.put(":fist:", R.drawable.fist);
		emotionPeopleMapTemp.put(":metal:", R.drawable.metal);
		emotionPeopleMapTemp.put(":point_up:", R.drawable.point_up);
		emotionPeopleMapTemp.put(":ok_hand:", R.drawable.ok_hand);
		emotionPeopleMapTemp.put(":double_happiness:", R.drawable.double_happiness);
		emotionPeopleMapTemp.put(":firecrackers:", R.drawable.firecrackers);
		emotionPeopleMapTemp.put(":izakaya_lantern:", R.drawable.izakaya_lantern);
		emotionPeopleMapTemp.put(":microphone:", R.drawable.microphone);
		emotionPeopleMapTemp.put(":tada:", R.drawable.tada);
		emotionPeopleMapTemp.put(":anger:", R.drawable.anger);
		emotionPeopleMapTemp.put(":lollipop:", R.drawable.lollipop);
		emotionPeopleMapTemp.put(":baby_bottle:", R.drawable.baby_bottle);
		emotionPeopleMapTemp.put(":airplane:", R.drawable.airplane);
		emotionPeopleMapTemp.put(":yen:", R.drawable.yen);
		emotionPeopleMapTemp.put(":pill:", R.drawable.pill);
		emotionPeopleMapTemp.put(":gun:", R.drawable.gun);
		emotionPeopleMapTemp.put(":egg:", R.drawable.egg);
		emotionPeopleMapTemp.put(":red_envelopes:", R.drawable.red_envelopes);
		emotionPeopleMapTemp.put(":crab:", R.drawable.crab);
		emotionPeopleMapTemp.put(":alpaca:", R.drawable.alpaca);
		emotionPeopleMapTemp.put(":chrysanthemum:", R.drawable.chrysanthemum);
		emotionPeopleMapTemp.put(":ghost:", R.drawable.ghost);
		emotionPeopleMapTemp.put(":red_flag:", R.drawable.red_flag);
		emotionPeopleMapTemp.put(":grinning:", R.drawable.grinning);
		emotionPeopleMapTemp.put(":rofl:", R.drawable.rofl);
		emotionPeopleMapTemp.put(":smiley:", R.drawable.smiley);
		emotionPeopleMapTemp.put(":smile:", R.drawable.smile);
		emotionPeopleMapTemp.put(":sweat_smile:", R.drawable.sweat_smile);
		emotionPeopleMapTemp.put(":wink:", R.drawable.wink);
		emotionPeopleMapTemp.put(":yum:", R.drawable.yum);
		emotionPeopleMapTemp.put(":kissing_heart:", R.drawable.kissing_heart);
		emotionPeopleMapTemp.put(":kissing:", R.drawable.kissing);
		emotionPeopleMapTemp.put(":kissing_smiling_eyes:", R.drawable.kissing_smiling_eyes);
		emotionPeopleMapTemp.put(":slight_smile:", R.drawable.slight_smile);
		emotionPeopleMapTemp.put(":hugging:", R.drawable.hugging);
		emotionPeopleMapTemp.put(":expressionless:", R.drawable.expressionless);
		emotionPeopleMapTemp.put(":no_mouth:", R.drawable.no_mouth);
		emotionPeopleMapTemp.put(":smirk:", R.drawable.smirk);
		emotionPeopleMapTemp.put(":persevere:", R.drawable.persevere);
		emotionPeopleMapTemp.put(":disappointed_relieved:", R.drawable.disappointed_relieved);
		emotionPeopleMapTemp.put(":open_mouth:", R.drawable.open_mouth);
		emotionPeopleMapTemp.put(":hushed:", R.drawable.hushed);
		emotionPeopleMapTemp.put(":sleeping:", R.drawable.sleeping);
		emotionPeopleMapTemp.put(":relieved:", R.drawable.relieved);
		emotionPeopleMapTemp.put(":nerd:", R.drawable.nerd);
		emotionPeopleMapTemp.put(":unamused:", R.drawable.unamused);
		emotionPeopleMapTemp.put(":pensive:", R.drawable.pensive);
		emotionPeopleMapTemp.put(":upside_down:", R.drawable.upside_down);
		emotionPeopleMapTemp.put(":money_mouth:", R.drawable.money_mouth);
		emotionPeopleMapTemp.put(":slight_frown:", R.drawable.slight_frown);
		emotionPeopleMapTemp.put(":confounded:", R.drawable.confounded);
		emotionPeopleMapTemp.put(":worried:", R.drawable.worried);
		emotionPeopleMapTemp.put(":triumph:", R.drawable.triumph);
		emotionPeopleMapTemp.put(":frowning:", R.drawable.frowning);
		emotionPeopleMapTemp.put(":anguished:", R.drawable.anguished);
		emotionPeopleMapTemp.put(":fearful:", R.drawable.fearful);
		emotionPeopleMapTemp.put(":weary:", R.drawable.weary);
		emotionPeopleMapTemp.put(":grimacing:", R.drawable.grimacing);
		emotionPeopleMapTemp.put(":flushed:", R.drawable.flushed);
		emotionPeopleMapTemp.put(":angry:", R.drawable.angry);
		emotionPeopleMapTemp.put(":mask:", R.drawable.mask);
		emotionPeopleMapTemp.put(":thermometer_face:", R.drawable.thermometer_face);
		emotionPeopleMapTemp.put(":head_bandage:", R.drawable.head_bandage);
		emotionPeopleMapTemp.put(":sneezing_face:", R.drawable.sneezing_face);
		emotionPeopleMapTemp.put(":muscle:", R.drawable.muscle);
		emotionPeopleMapTemp.put(":point_left:", R.drawable.point_left);
		emotionPeopleMapTemp.put(":point_right:", R.drawable.point_right);
		emotionPeopleMapTemp.put(":point_down:", R.drawable.point_down);
		emotionPeopleMapTemp.put(":clap:", R.drawable.clap);
		emotionPeopleMapTemp.put(":writing_hand:", R.drawable.writing_hand);
		emotionPeopleMapTemp.put(":pray:", R.drawable.pray);
		emotionPeopleMapTemp.put(":footprints:", R.drawable.footprints);
		emotionPeopleMapTemp.put(":zzz:", R.drawable.zzz);
		emotionPeopleMapTemp.put(":shamrock:", R.drawable.shamrock);
		emotionPeopleMapTemp.put(":innocent:", R.drawable.innocent);
		emotionPeopleMapTemp.put(":cowboy:", R.drawable.cowboy);
		emotionPeopleMapTemp.put(":clown:", R.drawable.clown);
		emotionPeopleMapTemp.put(":lying_face:", R.drawable.lying_face);
		emotionPeopleMapTemp.put(":nauseated_face:", R.drawable.nauseated_face);
		emotionPeopleMapTemp.put(":smiling_imp:", R.drawable.smiling_imp);
		emotionPeopleMapTemp.put(":imp:", R.drawable.imp);
		emotionPeopleMapTemp.put(":alien:", R.drawable.alien);
		emotionPeopleMapTemp.put(":robot:", R.drawable.robot);
		emotionPeopleMapTemp.put(":fingers_crossed:", R.drawable.fingers_crossed);
		emotionPeopleMapTemp.put(":vulcan:", R.drawable.vulcan);
		emotionPeopleMapTemp.put(":call_me:", R.drawable.call_me);
		emotionPeopleMapTemp.put(":hand_splayed:", R.drawable.hand_splayed);
		emotionPeopleMapTemp.put(":raised_hand:", R.drawable.raised_hand);
		emotionPeopleMapTemp.put(":punch:", R.drawable.punch);
		emotionPeopleMapTemp.put(":left_facing_fist:", R.drawable.left_facing_fist);
		emotionPeopleMapTemp.put(":right_facing_fist:", R.drawable.right_facing_fist);
		emotionPeopleMapTemp.put(":raised_back_of_hand:", R.drawable.raised_back_of_hand);
		emotionPeopleMapTemp.put(":wave:", R.drawable.wave);
		emotionPeopleMapTemp.put(":open_hands:", R.drawable.open_hands);
		emotionPeopleMapTemp.put(":raised_hands:", R.drawable.raised_hands);
		emotionPeopleMapTemp.put(":eyes:", R.drawable.eyes);
		emotionPeopleMapTemp.put(":eye:", R.drawable.eye);
		emotionPeopleMapTemp.put(":tongue:", R.drawable.tongue);
		emotionPeopleMapTemp.put(":lips:", R.drawable.lips);
		emotionPeopleMapTemp.put(":kiss:", R.drawable.kiss);
		emotionPeopleMapTemp.put(":eyeglasses:", R.drawable.eyeglasses);
		emotionPeopleMapTemp.put(":dark_sunglasses:", R.drawable.dark_sunglasses);
		emotionPeopleMapTemp.put(":necktie:", R.drawable.necktie);
		emotionPeopleMapTemp.put(":shirt:", R.drawable.shirt);
		emotionPeopleMapTemp.put(":jeans:", R.drawable.jeans);
		emotionPeopleMapTemp.put(":dress:", R.drawable.dress);
		emotionPeopleMapTemp.put(":kimono:", R.drawable.kimono);
		emotionPeopleMapTemp.put(":bikini:", R.drawable.bikini);
		emotionPeopleMapTemp.put(":womans_clothes:", R.drawable.womans_clothes);
		emotionPeopleMapTemp.put(":purse:", R.drawable.purse);
		emotionPeopleMapTemp.put(":handbag:", R.drawable.handbag);
		emotionPeopleMapTemp.put(":pouch:", R.drawable.pouch);
		emotionPeopleMapTemp.put(":school_satchel:", R.drawable.school_satchel);
		emotionPeopleMapTemp.put(":mans_shoe:", R.drawable.mans_shoe);
		emotionPeopleMapTemp.put(":athletic_shoe:", R.drawable.athletic_shoe);
		emotionPeopleMapTemp.put(":high_heel:", R.drawable.high_heel);
		emotionPeopleMapTemp.put(":sandal:", R.drawable.sandal);
		emotionPeopleMapTemp.put(":boot:", R.drawable.boot);
		emotionPeopleMapTemp.put(":crown:", R.drawable.crown);
		emotionPeopleMapTemp.put(":womans_hat:", R.drawable.womans_hat);
		emotionPeopleMapTemp.put(":tophat:", R.drawable.tophat);
		emotionPeopleMapTemp.put(":mortar_board:", R.drawable.mortar_board);
		emotionPeopleMapTemp.put(":helmet_with_cross:", R.drawable.helmet_with_cross);
		emotionPeopleMapTemp.put(":lipstick:", R.drawable.lipstick);
		emotionPeopleMapTemp.put(":ring:", R.drawable.ring);
		emotionPeopleMapTemp.put(":closed_umbrella:", R.drawable.closed_umbrella);
		emotionPeopleMapTemp.put(":briefcase:", R.drawable.briefcase);
		return emotionPeopleMapTemp;
	}
}
