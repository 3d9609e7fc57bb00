/*
 * Maps an integer line type to the assets and resources for one palm line. Types 0 to 4 are the
 * regular readings: 0 is the combined "Life Revealing" reading, and 1 to 4 are the love, life,
 * fate and head lines. Type 10 is a separate test exam. Most lookups throw a RuntimeException
 * through throwUnknownType for a type they do not handle; getLineImage and getResultImage return
 * null instead. loadQuestions and loadTestExam read JSON from the app's assets with readAsset and
 * parse it with Gson. For type 0, the question lists of types 1 to 4 are joined first and then
 * numbered once.
 */
package com.evnozo.palm;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.evnozo.palm.question.model.Exam;
import com.evnozo.palm.question.model.LineInfo;
import com.evnozo.palm.question.model.Question;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PalmContent {
	/**
	 * The five regular types, 0 to 4. Type 10 is not listed; only isSpecialType and loadTestExam
	 * handle it.
	 */
	public static final int[] types = new int[]{0, 1, 2, 3, 4};

	/**
	 * 测试集从10开始
	 */
	public static boolean isSpecialType(int type) {
		// Types 0 to 4 are regular and 10 is special. Any other value, such as 5 or -1, throws, so
		// the final return false is not reached.
		if (type >= 0 && type <= 4) {
			return false;
		} else if (10 == type) {
			return true;
		} else {
			throwUnknownType(type);
		}
		return false;
	}

	/**
	 * Parses the whole asset file into one Exam. Any type other than 10 throws.
	 */
	public static Exam loadTestExam(Context context, int type) {
		if (10 == type) {
			// 情感纹
			String path = "palm1/test_love.json";
			String json = readAsset(context, path);
			Gson gson = new Gson();
			return gson.fromJson(json, Exam.class);
		} else {
			throwUnknownType(type);
		}
		return null;
	}

	/**
	 * Only types 1 to 4 have a tip. Type 0, the combined reading, throws like an unknown type.
	 */
	public static String getExamTip(Resources res, int type) {
		if (1 == type) {
			return res.getString(R.string.exam_tip_love);
		} else if (2 == type) {
			return res.getString(R.string.exam_tip_life);
		} else if (3 == type) {
			return res.getString(R.string.exam_tip_fate);
		} else if (4 == type) {
			return res.getString(R.string.exam_tip_head);
		} else {
			throwUnknownType(type);
		}
		return null;
	}

	public static String getDescription(Resources res, int type) {
		if (0 == type) {
			return res.getString(R.string.desc_life_revealing);
		} else if (1 == type) {
			return res.getString(R.string.desc_love);
		} else if (2 == type) {
			return res.getString(R.string.desc_life);
		} else if (3 == type) {
			return res.getString(R.string.desc_fate);
		} else if (4 == type) {
			return res.getString(R.string.desc_head);
		} else {
			throwUnknownType(type);
		}
		return null;
	}

	/**
	 * An unknown type gives null here instead of throwing. The drawable id comes back boxed as an
	 * Integer.
	 */
	public static Object getLineImage(int type) {
		if (0 == type) {
			return R.drawable.line_mix1;
		} else if (1 == type) {
			return R.drawable.line_love1;
		} else if (2 == type) {
			return R.drawable.line_life1;
		} else if (3 == type) {
			return R.drawable.line_fate1;
		} else if (4 == type) {
			return R.drawable.line_head1;
		}
		return null;
	}

	public static Object getResultImage(int type) {
		if (0 == type) {
			return R.drawable.img_life_revealing_result_line_andriod;
		} else if (1 == type) {
			return R.drawable.img_love_line_result_line_andriod;
		} else if (2 == type) {
			return R.drawable.img_life_line_result_line_android;
		} else if (3 == type) {
			return R.drawable.img_fate_line_result_line_andriod;
		} else if (4 == type) {
			return R.drawable.img_head_line_result_line_andriod;
		}
		return null;
	}

	public static Object getDescImageUrl(int type) {
		if (0 == type) {
			return "file:///android_asset/palm1/desc/" + "mix.png";
		} else if (1 == type) {
			return "file:///android_asset/palm1/desc/" + "love.png";
		} else if (2 == type) {
			return "file:///android_asset/palm1/desc/" + "life.png";
		} else if (3 == type) {
			return "file:///android_asset/palm1/desc/" + "fate.png";
		} else if (4 == type) {
			return "file:///android_asset/palm1/desc/" + "head.png";
		} else {
			throwUnknownType(type);
		}
		return null;
	}

	public static String getLineName(int type) {
		if (0 == type) {
			return "Life Revealing";
		} else if (1 == type) {
			return "Love Line";
		} else if (2 == type) {
			return "Life Line";
		} else if (3 == type) {
			return "Fate Line";
		} else if (4 == type) {
			return "Head Line";
		} else {
			throwUnknownType(type);
		}
		return null;
	}

	/**
	 * Pairs the same drawable as getLineImage with the same title as getLineName, so all three
	 * must be changed together.
	 */
	public static LineInfo getLineInfo(int type) {
		if (0 == type) {
			return new LineInfo(R.drawable.line_mix1, "Life Revealing");
		} else if (1 == type) {
			return new LineInfo(R.drawable.line_love1, "Love Line");
		} else if (2 == type) {
			return new LineInfo(R.drawable.line_life1, "Life Line");
		} else if (3 == type) {
			return new LineInfo(R.drawable.line_fate1, "Fate Line");
		} else if (4 == type) {
			return new LineInfo(R.drawable.line_head1, "Head Line");
		} else {
			throwUnknownType(type);
		}
		return null;
	}

	/**
	 * The list returned here is always numbered.
	 */
	public static List<Question> loadQuestions(Context context, int type) {
		return buildQuestions(context, type, true);
	}

	private static List<Question> buildQuestions(Context context, int type, boolean doNumbering) {
		List<Question> list = new ArrayList<>();
		if (0 == type) {
			// 复合类型
			list.addAll(buildQuestions(context, 1, false));
			list.addAll(buildQuestions(context, 2, false));
			list.addAll(buildQuestions(context, 3, false));
			list.addAll(buildQuestions(context, 4, false));
			if (doNumbering) {
				numberQuestions(list);
			}
			return list;
		} else {
			// 单一类型
			String path = getExamPath(type);
			if (null == path) {
				return null;
			}
			String json = readAsset(context, path);
			Gson gson = new Gson();
			Question[] questions = gson.fromJson(json, Question[].class);
			if (questions != null) {
				for (Question q : questions) {
					// Tags each parsed question with its source type, so a question still knows
					// its line after being joined into a type 0 list.
					q.setLineType(type);
				}
			}
			list.addAll(Arrays.asList(questions));
			if (doNumbering) {
				numberQuestions(list);
			}
			return list;
		}
	}

	/**
	 * Changes question text in place, turning "Why?" at index 0 into "1. Why?". The Question
	 * objects are freshly parsed on every loadQuestions call.
	 */
	private static void numberQuestions(List<Question> list) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Question q = list.get(i);
			q.setText((i + 1) + ". " + q.getText());
		}
	}

	/**
	 * Returns a path relative to the assets root, which is the form AssetManager.open expects.
	 */
	private static String getExamPath(int type) {
		String root = "palm1";
		if (1 == type) {
			return root + "/exam_love.json";
		} else if (2 == type) {
			return root + "/exam_life.json";
		} else if (3 == type) {
			return root + "/exam_fate.json";
		} else if (4 == type) {
			return root + "/exam_head.json";
		} else {
			throwUnknownType(type);
		}
		return null;
	}

	/**
	 * Sizes the buffer from available() and fills it with a single read, then decodes the bytes as
	 * UTF-8. On an IOException it prints the stack trace and returns null.
	 */
	private static String readAsset(Context context, String path) {
		try {
			InputStream is = context.getAssets().open(path);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Throws an unchecked exception, so callers need no throws clause. The message carries the
	 * value, for example "Unknown type 7".
	 */
	private static void throwUnknownType(int type) {
		throw new RuntimeException("Unknown type " + type);
	}

}
