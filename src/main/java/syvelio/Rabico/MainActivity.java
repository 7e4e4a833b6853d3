/*
 * Runs the app's startup splash: once storage access is settled, it writes translation tables,
 * copies bundled assets to external storage and unpacks a resource archive before opening the next
 * screen. onCreate loads the "Setting" preferences and initializes Firebase. It then either calls
 * initializeLogic directly or leaves that call to the permission callback. initializeLogic writes
 * five JSON language files and two asset copies, then starts StartupTask. StartupTask creates
 * folders and starts CopyResTask, which copies the archive and, only on success, starts oneTask to
 * unzip it. oneTask's completion schedules a one-second timer that reads the "intro" preference,
 * opens ListMainActivity or IntroActivity, and finishes this activity.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class MainActivity extends AppCompatActivity {

	/**
	 * Single Timer thread shared by both delayed tasks; each schedule call runs its task once
	 * after the given delay.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Accumulates startup progress lines, each new step appended after a newline, from both the UI
	 * thread and the background tasks.
	 */
	private String temp_message = "";
	/**
	 * Content written into the .nomedia marker by StartupTask.
	 */
	private String noname = "";
	
	/**
	 * Reused for the final navigation; its target class is set just before startActivity,
	 * depending on the intro preference.
	 */
	private Intent gotolistgame = new Intent();
	/**
	 * Preferences file named "Setting"; in this class only its "intro" key is read, by oneTask's
	 * completion timer.
	 */
	private SharedPreferences Setting;
	/**
	 * Holds whichever delayed task was scheduled last; initializeLogic and oneTask each replace
	 * it.
	 */
	private TimerTask cooltime;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// Must run before the startup chain, because the final navigation reads Setting.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		// Proceeds straight away only when neither storage permission reports PERMISSION_DENIED;
		// otherwise startup waits for onRequestPermissionsResult under request code 1000.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		} else {
			// Both permissions are requested together under code 1000, the value that
			// onRequestPermissionsResult matches.
			ActivityCompat.requestPermissions(this,
					new String[]{
							Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
					}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only code 1000 resumes startup; this branch does not look at grantResults, so
		// initializeLogic runs after the dialog closes whatever the user chose. Any other code is
		// ignored.
		switch (requestCode) {
			case 1000:
				initializeLogic();
				break;
			default:
				break;
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		// MODE_PRIVATE keeps this preferences file readable only by this app.
		Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		temp_message = "Rabico! Starting...";
		// The temp folder must exist before the two asset copies below and the later archive copy
		// write into it; Translations must exist before _installLanguagePack writes its files
		// there.
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/"));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Translations/"));
		// Passing the directory with its trailing slash lets _installLanguagePack append a bare
		// language code, giving for example .../Translations/en.
		_installLanguagePack(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Translations/"));
		String intPath = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/int");
		String oPath = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/out");
		AssetManager inTLib = getResources().getAssets();
		AssetManager outTLib = getResources().getAssets();
		// Streams the bundled asset files/intro.ttf into temp/int in 2048-byte chunks;
		// try-with-resources closes both streams even if a read fails, and an IOException is
		// swallowed so startup continues without the copy.
		try (InputStream inTLibInputStream = inTLib.open("files/intro.ttf");
			OutputStream intLibOutputStream = new FileOutputStream (intPath)) {
			inTLibInputStream.available();
			
			byte[] buffer = new byte[2048];
			int length;
			//copy the file content inside the buffer
			while((length = inTLibInputStream.read(buffer)) != -1){
				//write buffer content to the output file
				intLibOutputStream.write(buffer, 0, length);
			}
			
			inTLibInputStream.close();
			intLibOutputStream.close();
			
		} catch(IOException e1) {
			
		}
		// Same copy for files/outtro.ttf into temp/out; a failure here does not affect the first
		// copy or the later steps.
		try (InputStream outTLibInputStream = outTLib.open("files/outtro.ttf");
			OutputStream outLibOutputStream = new FileOutputStream (oPath)) {
			outTLibInputStream.available();
			
			byte[] buffer = new byte[2048];
			int length;
			// read returns -1 only at end of stream, and writing just length bytes avoids
			// repeating stale buffer contents from the previous chunk; a 5000-byte asset writes
			// 2048, 2048, then 904 bytes.
			while((length = outTLibInputStream.read(buffer)) != -1){
				outLibOutputStream.write(buffer, 0, length);
			}
			
			outTLibInputStream.close();
			outLibOutputStream.close();
			
		} catch(IOException e2) {
			
		}
		temp_message = temp_message.concat("\n".concat("Executing Startup Task..."));
		// Starts the background chain; the rest of this method runs on the UI thread without
		// waiting for it.
		new StartupTask().execute("StartUp");
		
		// This first timer task posts an empty Runnable to the UI thread; navigation is scheduled
		// separately by oneTask once unzipping succeeds.
		cooltime = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
					}
				});
			}
		};
		// Runs once after 500 ms; the later schedule call in oneTask uses the same _timer, so both
		// tasks share its single thread.
		_timer.schedule(cooltime, 500);
	}
	
	/**
	 * Builds one key-to-label map per language and serializes each with Gson into a JSON object
	 * file named by its language code (en, ru, ar, ko, ja) inside _dir. Keys are the identifiers
	 * looked up by readers of these files, and values are the displayed text. The key sets differ
	 * between languages: only ar, ko and ja include Selection, en has no Calculate, and ar has no
	 * addButton or showSelection, so a lookup can miss in one file and hit in another.
	 */
	private void _installLanguagePack(final String _dir) {
		// HashMap keeps no order, so the key order in the written JSON follows hash iteration, not
		// the order of these put calls.
		HashMap<String, String> langEn = new HashMap<String, String>();
		langEn.put("Widget", "Widget");
		langEn.put("Android", "Android");
		langEn.put("Timer", "Timer");
		langEn.put("Character", "Character");
		langEn.put("Variable", "Variable");
		langEn.put("Action", "Action");
		langEn.put("SaveManager", "Save & Load");
		langEn.put("BGM", "BGM");
		langEn.put("SE", "Sound Effect");
		langEn.put("IfElse", "If / Else");
		
		langEn.put("deleteWidget", "Remove Widget");
		langEn.put("hideWidget", "Hide Widget");
		langEn.put("ShowWidget", "Show Widget");
		langEn.put("setWidth", "Set Width");
		langEn.put("setHeight", "Set Height");
		langEn.put("setScaleX", "Set Scale X");
		langEn.put("setScaleY", "Set Scale Y");
		langEn.put("setPadding", "Set Padding");
		langEn.put("setPositionX", "Set X Position");
		langEn.put("setPositionY", "Set Y Position");
		langEn.put("setPositionZ", "Set Layer");
		langEn.put("setRotation", "Set Rotation");
		langEn.put("setAlpha", "Set Alpha");
		langEn.put("setWidthAnime", "Set Width with Animation");
		langEn.put("setHeightAnime", "Set Height with Animation");
		langEn.put("setScaleXAnime", "Set Scale X with Animation");
		langEn.put("setScaleYAnime", "Set Scale Y with Animation");
		langEn.put("setPositionXAnime", "Set X Position with Animation");
		langEn.put("setPositionYAnime", "Set Y Position with Animation");
		langEn.put("setPositionZAnime", "Set Layer with Animation");
		langEn.put("setRotationAnime", "Set Rotation with Animation");
		langEn.put("setAlphaAnime", "Set Alpha with Animation");
		// setAlphaAnime and setAlphaWithAnime carry the same label, so both keys resolve to
		// identical text.
		langEn.put("setAlphaWithAnime", "Set Alpha with Animation");
		langEn.put("setBGImage", "Set Background Image");
		langEn.put("setBGColor", "Set Background Color");
		langEn.put("alignCenter", "Align internal content to center");
		langEn.put("setText", "Set Text");
		langEn.put("setTextSize", "Set Text Size");
		langEn.put("setTextColor", "Set Text Color");
		langEn.put("setBold", "Set Text Bold");
		langEn.put("setItalic", "Set Text Italic");
		langEn.put("setImage", "Set Image");
		langEn.put("setScaleMode", "Set Image Scale Mode");
		langEn.put("setVideo", "Set Video");

		langEn.put("play", "Play");
		langEn.put("pause", "Pause");
		langEn.put("stop", "Stop");
		langEn.put("fadeIn", "Fade In");
		langEn.put("fadeOut", "Fade Out");
		langEn.put("resetVolume", "Reset Volume");
		langEn.put("enableRepeat", "Enable Repeat");
		langEn.put("disableRepeat", "Disable Repeat");
		langEn.put("showToast", "Show Toast Message");
		langEn.put("showSimpleDialog", "Show Dialog");
		langEn.put("vibrate", "Vibrate");
		langEn.put("terminate", "Force Terminate the game");
		langEn.put("startScript", "Start Script");
		langEn.put("inputText", "Get Text Response");
		langEn.put("changeDialogRes", "Change Dialog Layout");
		langEn.put("changeBtnRes", "Change Button Layout");
		langEn.put("wait", "Wait");
		langEn.put("show", "Show");
		langEn.put("hide", "Hide");
		langEn.put("translate", "Move");
		langEn.put("move", "Move with animation");
		langEn.put("scale", "Scale");
		langEn.put("scaleWithAnime", "Scale with animation");
		langEn.put("changeSprite", "Change Image");
		langEn.put("setState", "Set State");
		langEn.put("say", "Say");
		langEn.put("setName", "Set Name");
		langEn.put("speak", "Speak");
		langEn.put("Create Variable", "Create Variable");
		langEn.put("loadScene", "Load Scene");
		langEn.put("pauseGame", "Pause Game");
		langEn.put("resumeGame", "Resume Game");
		langEn.put("load", "Load File");
		langEn.put("addButton", "Add Button");
		langEn.put("showSelection", "Show added button");
		langEn.put("Create IfElse", "Create If / Else block");
		langEn.put("Create Calculate", "Create Calculate block");
		langEn.put("save", "Save at slot");
		langEn.put("loadSave", "Load from slot");
		langEn.put("deleteSave", "Delete slot");
		langEn.put("disableDialogBGTouch", "Disable Dialog Background Touch");
		langEn.put("enableDialogBGTouch", "Enable Dialog Background Touch");
		langEn.put("repeat", "Repeat");
		// One Gson instance is reused for all five maps; toJson on a Map of strings emits a flat
		// JSON object such as {"play":"Play",...}.
		Gson gson_ = new Gson();
		String json_en = gson_.toJson(langEn);
		// This runs on every startup that reaches initializeLogic, so the files are produced from
		// these tables each time.
		FileUtil.writeFile(getApplicationContext(), _dir.concat("en"), json_en);
		
		HashMap<String, String> langRu = new HashMap<String, String>();
		langRu.put("Widget", "виджет");
		langRu.put("Android", "Android");
		langRu.put("Timer", "таймер");
		langRu.put("Character", "символ");
		langRu.put("Variable", "переменная");
		langRu.put("Action", "действие");
		langRu.put("SaveManager", "Сохранить загрузить");
		langRu.put("BGM", "BGM");
		langRu.put("SE", "Звуковой эффект");
		langRu.put("IfElse", "Если / еще");
		// Calculate appears from this language on; the en map has no such key.
		langRu.put("Calculate", "Рассчитать");
		
		langRu.put("deleteWidget", "Удалить");
		langRu.put("hideWidget", "Скрыть");
		langRu.put("ShowWidget", "Показать");
		langRu.put("setWidth", "Установить ширину");
		langRu.put("setHeight", "Установить высоту");
		langRu.put("setScaleX", "Установить масштаб X");
		langRu.put("setScaleY", "Установить масштаб Y");
		langRu.put("setPadding", "Установить отступы");
		langRu.put("setPositionX", "Установить X-позицию");
		langRu.put("setPositionY", "Установить Y-позицию");
		langRu.put("setPositionZ", "Установить Слой");
		langRu.put("setRotation", "Установить вращение");
		langRu.put("setAlpha", "Установить Альфа");
		langRu.put("setWidthAnime", "Установить ширину с анимацией");
		langRu.put("setHeightAnime", "Установить высоту с анимацией");
		langRu.put("setScaleXAnime", "Установите масштаб X с анимацией");
		langRu.put("setScaleYAnime", "Установить масштаб Y с анимакурсивцией");
		langRu.put("setPositionXAnime", "Установить X-позицию с анимацией");
		langRu.put("setPositionYAnime", "Установить Y-позицию с анимацией");
		langRu.put("setPositionZAnime", "Установить Слой с анимацией");
		langRu.put("setRotationAnime", "Установить вращение с анимацией");
		langRu.put("setAlphaAnime", "Установите альфа с анимацией");
		langRu.put("setAlphaWithAnime", "Установите альфа с анимацией");
		langRu.put("setBGImage", "Установить фона изображение");
		langRu.put("setBGColor", "Установить фона цвет");
		langRu.put("alignCenter", "Align internal content to center");
		langRu.put("setText", "Установить текст");
		langRu.put("setTextSize", "Установить размер текста");
		langRu.put("setTextColor", "Установить цвет текста");
		langRu.put("setBold", "Установить текст жирным");
		langRu.put("setItalic", "Установить текст курсив");
		langRu.put("setImage", "Установить изображение");
		langRu.put("setScaleMode", "Установить режим масштаба изображения");
		langRu.put("setVideo", "Установить видео");
		langRu.put("play", "Начните");
		langRu.put("pause", "Пауза");
		langRu.put("stop", "Стоп");
		langRu.put("fadeIn", "постепенно появление");
		langRu.put("fadeOut", "постепенно ослабевать");
		langRu.put("resetVolume", "Сбросить громкость");
		langRu.put("enableRepeat", "Включить повтор");
		langRu.put("disableRepeat", "Отключить повтор");
		langRu.put("showToast", "Показать тост сообщение");
		langRu.put("showSimpleDialog", "Показать диалог");
		langRu.put("vibrate", "вибрировать");
		langRu.put("terminate", "Принудительно прекратить игру");
		langRu.put("startScript", "Скрипт запуска");
		langRu.put("inputText", "Получить пользовательский ввод");
		langRu.put("changeDialogRes", "Изменить макет диалога");
		langRu.put("changeBtnRes", "Изменить макет выбора");
		langRu.put("wait", "Подождите");
		langRu.put("show", "Показать");
		langRu.put("hide", "Спрятать");
		langRu.put("translate", "Переехать");
		langRu.put("move", "Двигаться с анимацией");
		langRu.put("scale", "Масштаб");
		langRu.put("scaleWithAnime", "Шкала с анимацией");
		langRu.put("changeSprite", "Изменить изображение");
		langRu.put("setState", "Установить состояние");
		langRu.put("say", "Сказать");
		langRu.put("setName", "Переименовать персонажа");
		langRu.put("speak", "Говорить");
		langRu.put("Create Variable", "Создать переменную");
		langRu.put("loadScene", "Загрузить сцену");
		langRu.put("pauseGame", "Пауза игру");
		langRu.put("resumeGame", "Продолжить игру");
		langRu.put("load", "Загрузить файл");
		langRu.put("addButton", "Кнопка Добавить");
		langRu.put("showSelection", "Показать добавленную кнопку");
		langRu.put("Create IfElse", "Создать блок Если / еще");
		langRu.put("Create Calculate", "Создать блок Рассчитать");
		langRu.put("save", "Сохранить в слоте сохранения");
		langRu.put("loadSave", "Загрузить из слота сохранения");
		langRu.put("deleteSave", "Удалить слота сохранения");
		langRu.put("disableDialogBGTouch", "Отключить диалог фонового касания");
		langRu.put("enableDialogBGTouch", "Включить диалог фонового касания");
		langRu.put("repeat", "Повторение");
		String json_ru = gson_.toJson(langRu);
		// Written as .../Translations/ru; the file name is the only thing that marks the language.
		FileUtil.writeFile(getApplicationContext(), _dir.concat("ru"), json_ru);
		
		HashMap<String, String> langAr = new HashMap<String, String>();
		langAr.put("Widget", "القطعة");
		langAr.put("Android", "Android");
		langAr.put("Timer", "مؤقت");
		langAr.put("Character", "شخص");
		langAr.put("Variable", "متغير");
		langAr.put("Action", "عمل");
		langAr.put("SaveManager", "احفظ حمل");
		langAr.put("BGM", "خلفيه موسيقية");
		langAr.put("SE", "تأثيرات صوتية");
		// Selection first appears here; en and ru have no entry for it.
		langAr.put("Selection", "اختيار");
		langAr.put("IfElse", "بيان إذا آخر");
		langAr.put("Calculate", "احسب");
		
		langAr.put("deleteWidget", "إزالة القطعة");
		langAr.put("hideWidget", "إخفاء القطعة");
		langAr.put("ShowWidget", "إظهار القطعة");
		langAr.put("setWidth", "ضبط العرض");
		langAr.put("setHeight", "ضبط الارتفاع");
		langAr.put("setScaleX", "ضبط النطاق الأفقي");
		langAr.put("setScaleY", "ضبط المقياس العمودي");
		langAr.put("setPadding", "تعيين الحشو");
		langAr.put("setPositionX", "ضبط الوضع الأفقي");
		langAr.put("setPositionY", "ضبط الوضع العمودي");
		langAr.put("setPositionZ", "تعيين الطبقة");
		langAr.put("setRotation", "ضبط الدوران");
		langAr.put("setAlpha", "ضبط الشفافية");
		langAr.put("setWidthAnime", "ضبط العرض مع الرسوم المتحركة");
		langAr.put("setHeightAnime", "ضبط الارتفاع مع الرسوم المتحركة");
		langAr.put("setScaleXAnime", "ضبط النطاق الأفقي مع الرسوم المتحركة");
		langAr.put("setScaleYAnime", "ضبط النطاق العمودي مع الرسوم المتحركة");
		langAr.put("setPositionXAnime", "تعيين الوضع الأفقي مع الرسوم المتحركة");
		langAr.put("setPositionYAnime", "تعيين الوضع الرأسي مع الرسوم المتحركة");
		langAr.put("setPositionZAnime", "تعيين طبقة مع الرسوم المتحركة");
		langAr.put("setRotationAnime", "تعيين التناوب مع الرسوم المتحركة");
		langAr.put("setAlphaAnime", "تعيين ألفا مع الرسوم المتحركة");
		langAr.put("setAlphaWithAnime", "تعيين ألفا مع الرسوم المتحركة");
		langAr.put("setBGImage", "تعيين صورة الخلفية");
		langAr.put("setBGColor", "تعيين لون الخلفية");
		langAr.put("alignCenter", "محاذاة المحتوى الداخلي للمركز");
		langAr.put("setText", "نص مجموعة");
		langAr.put("setTextSize", "ضبط حجم النص");
		langAr.put("setTextColor", "ضبط لون النص");
		langAr.put("setBold", "تعيين نص غامق");
		langAr.put("setItalic", "تعيين نص مائل");
		langAr.put("setImage", "ضبط الصورة");
		langAr.put("setScaleMode", "ضبط وضع مقياس الصورة");
		langAr.put("setVideo", "ضبط الفيديو");
		langAr.put("play", "لعب");
		langAr.put("pause", "وقفة");
		langAr.put("stop", "قف");
		langAr.put("fadeIn", "اختفي");
		langAr.put("fadeOut", "تتآكل");
		langAr.put("resetVolume", "إعادة ضبط جهارة الصوت");
		langAr.put("enableRepeat", "تمكين التكرار");
		langAr.put("disableRepeat", "تعطيل التكرار");
		langAr.put("showToast", "اظهر الرسالة");
		langAr.put("showSimpleDialog", "عرض الحوار");
		langAr.put("startScript", "بدء البرنامج النصي");
		langAr.put("changeDialogRes", "تغيير تخطيط الحوار");
		langAr.put("changeBtnRes", "تغيير تخطيط التحديد");
		langAr.put("vibrate", "تذبذب");
		langAr.put("terminate", "قوة إنهاء اللعبة");
		langAr.put("wait", "انتظر");
		langAr.put("show", "تبين");
		langAr.put("hide", "إخفاء");
		langAr.put("translate", "نقل");
		langAr.put("move", "التحرك مع الرسوم المتحركة");
		langAr.put("scale", "مقياس");
		langAr.put("scaleWithAnime", "مقياس مع الرسوم المتحركة");
		langAr.put("changeSprite", "تغيير الصورة");
		langAr.put("setState", "تعيين الدولة");
		langAr.put("say", "قل");
		langAr.put("setName", "إعادة تسمية الحرف");
		langAr.put("speak", "تحدث");
		langAr.put("Create Variable", "إنشاء متغير");
		langAr.put("loadScene", "تحميل المشهد");
		langAr.put("pauseGame", "وقفة لعبة");
		langAr.put("resumeGame", "أكمل اللعب");
		langAr.put("inputText", "الحصول على إدخال المستخدم");
		langAr.put("load", "تحميل الملف");
		langAr.put("Create IfElse", "إنشاء كتلة أخرى إذا");
		langAr.put("Create Calculate", "إنشاء حساب كتلة");
		langAr.put("save", "حفظ في الفتحة");
		langAr.put("loadSave", "تحميل من الفتحة");
		langAr.put("deleteSave", "حذف الفتحة");
		langAr.put("disableDialogBGTouch", "تعطيل لمس خلفية الحوار");
		langAr.put("enableDialogBGTouch", "تمكين لمس خلفية الحوار");
		langAr.put("repeat", "كرر");
		String json_ar = gson_.toJson(langAr);
		FileUtil.writeFile(getApplicationContext(), _dir.concat("ar"), json_ar);
		
		// Gson's default escaping touches only HTML-sensitive characters, so Hangul, Kana,
		// Cyrillic and Arabic labels are emitted unescaped; the bytes on disk then depend on how
		// FileUtil.writeFile encodes the string.
		HashMap<String, String> langKo = new HashMap<String, String>();
		langKo.put("Widget", "위젯");
		langKo.put("Android", "안드로이드");
		langKo.put("Timer", "타이머");
		langKo.put("Character", "캐릭터");
		langKo.put("Variable", "변수");
		langKo.put("Action", "작업");
		langKo.put("SaveManager", "저장 및 불러오기");
		langKo.put("BGM", "브금");
		langKo.put("SE", "사운드 이펙트");
		langKo.put("Selection", "선택지");
		langKo.put("IfElse", "조건문");
		langKo.put("Calculate", "연산");
		
		langKo.put("deleteWidget", "제거하기");
		langKo.put("hideWidget", "숨기기");
		langKo.put("ShowWidget", "보이기");
		langKo.put("setWidth", "너비 정하기");
		langKo.put("setHeight", "높이 정하기");
		langKo.put("setScaleX", "가로 스케일 정하기");
		langKo.put("setScaleY", "세로 스케일 정하기");
		langKo.put("setPadding", "여백 정하기");
		langKo.put("setPositionX", "가로 위치 정하기");
		langKo.put("setPositionY", "세로 위치 정하기");
		langKo.put("setPositionZ", "레이어 정하기");
		langKo.put("setRotation", "회전도 정하기");
		langKo.put("setAlpha", "불투명도 정하기");
		langKo.put("setWidthAnime", "애니메이션과 함께 너비 정하기");
		langKo.put("setHeightAnime", "애니메이션과 함께 높이 정하기");
		langKo.put("setScaleXAnime", "애니메이션과 함께 가로 스케일 정하기");
		langKo.put("setScaleYAnime", "애니메이션과 함께 세로 스케일 정하기");
		langKo.put("setPositionXAnime", "애니메이션과 함께 가로 위치 정하기");
		langKo.put("setPositionYAnime", "애니메이션과 함께 세로 위치 정하기");
		langKo.put("setPositionZAnime", "애니메이션과 함께 레이어 정하기");
		langKo.put("setRotationAnime", "애니메이션과 함께 회전도 정하기");
		langKo.put("setAlphaAnime", "애니메이션과 함께 불투명도 정하기");
		langKo.put("setAlphaWithAnime", "애니메이션과 함께 불투명도 정하기");
		langKo.put("setBGImage", "사진 배경 정하기");
		langKo.put("setBGColor", "색깔 배경 정하기");
		langKo.put("alignCenter", "내용을 가운데로 정렬");
		langKo.put("setText", "텍스트 정하기");
		langKo.put("setTextSize", "글씨 크기 정하기");
		langKo.put("setTextColor", "글씨 색 정하기");
		langKo.put("setBold", "글씨 굵기");
		langKo.put("setItalic", "글씨 기울임");
		langKo.put("setImage", "이미지 설정");
		langKo.put("setScaleMode", "이미지 스케일 모드 정하기");
		langKo.put("setVideo", "비디오 정하기");
		langKo.put("play", "재생");
		langKo.put("pause", "일시정지");
		langKo.put("stop", "멈춤");
		langKo.put("fadeIn", "페이드 인");
		langKo.put("fadeOut", "페이드 아웃");
		langKo.put("resetVolume", "소리크기 재설정");
		langKo.put("enableRepeat", "반복 활성화");
		langKo.put("disableRepeat", "반복 비활성화");
		langKo.put("showToast", "메세지 띄우기");
		langKo.put("showSimpleDialog", "다이얼로그 띄우기");
		langKo.put("startScript", "스크립트 시작");
		langKo.put("vibrate", "진동 울리기");
		langKo.put("terminate", "게임 강제 종료");
		langKo.put("wait", "기다리기");
		langKo.put("show", "나타나기");
		langKo.put("hide", "숨기");
		langKo.put("translate", "이동하기");
		langKo.put("move", "애니메이션과 함께 이동하기");
		langKo.put("scale", "스케일");
		langKo.put("scaleWithAnime", "애니메이션과 함께 스케일 조정");
		langKo.put("changeSprite", "이미지 설정");
		langKo.put("setState", "상태 설정");
		langKo.put("say", "말하기");
		langKo.put("setName", "이름 설정");
		langKo.put("speak", "소리내기");
		langKo.put("Create Variable", "변수 생성");
		langKo.put("loadScene", "장면 불러오기");
		langKo.put("pauseGame", "게임 일시정지");
		langKo.put("resumeGame", "게임 시작");
		langKo.put("inputText", "사용자 입력 요청");
		langKo.put("changeDialogRes", "다이얼로그 레이아웃 변경");
		langKo.put("changeBtnRes", "선택지 레이아웃 변경");
		langKo.put("load", "음악 불러오기");
		langKo.put("addButton", "버튼 추가");
		langKo.put("showSelection", "추가한 버튼 보여주기");
		langKo.put("Create IfElse", "조건문 블럭 생성");
		langKo.put("Create Calculate", "연산 블럭 생성");
		langKo.put("save", "세이브 슬롯에 저장");
		langKo.put("loadSave", "세이브 슬롯에서 불러오기");
		langKo.put("deleteSave", "세이브 슬롯 삭제");
		langKo.put("disableDialogBGTouch", "대화창 배경 터치 비활성화");
		langKo.put("enableDialogBGTouch", "대화창 배경 터치 활성화");
		langKo.put("repeat", "반복");
		String json_ko = gson_.toJson(langKo);
		FileUtil.writeFile(getApplicationContext(), _dir.concat("ko"), json_ko);
		
		HashMap<String, String> langJa = new HashMap<String, String>();
		langJa.put("Widget", "ウィジェット");
		langJa.put("Android", "Android");
		langJa.put("Timer", "タイマー");
		langJa.put("Character", "キャラクター");
		langJa.put("Variable", "変数");
		langJa.put("Action", "作業");
		langJa.put("SaveManager", "保存および読み込み");
		langJa.put("BGM", "BGM");
		langJa.put("SE", "サウンドエフェクト");
		langJa.put("Selection", "選択肢");
		langJa.put("IfElse", "条件文");
		langJa.put("Calculate", "演算");
		
		langJa.put("deleteWidget", "除去");
		langJa.put("hideWidget", "隠し");
		langJa.put("ShowWidget", "見える");
		langJa.put("setWidth", "幅を決める");
		langJa.put("setHeight", "高さを決める");
		langJa.put("setScaleX", "横スケールを決める");
		langJa.put("setScaleY", "縦スケールを決める");
		langJa.put("setPadding", "余白を決める");
		langJa.put("setPositionX", "横位置を決める");
		langJa.put("setPositionY", "縦位置を決める");
		langJa.put("setPositionZ", "レイヤーを決める");
		langJa.put("setRotation", "回転を決める");
		langJa.put("setAlpha", "透明度を決める");
		langJa.put("setWidthAnime", "幅をアニメーションと共に決める");
		langJa.put("setHeightAnime", "高さをアニメーションと共に決める");
		langJa.put("setScaleXAnime", "横スケールをアニメーションと共に決める");
		langJa.put("setScaleYAnime", "縦スケールをアニメーションと共に決める");
		langJa.put("setPositionXAnime", "横位置をアニメーションと共に決める");
		langJa.put("setPositionYAnime", "縦位置をアニメーションと共に決める");
		langJa.put("setPositionZAnime", "レイヤーをアニメーションと共に決める");
		langJa.put("setRotationAnime", "回転をアニメーションと共に決める");
		langJa.put("setAlphaAnime", "透明度をアニメーションと共に決める");
		langJa.put("setAlphaWithAnime", "透明度をアニメーションと共に決める");
		langJa.put("setBGImage", "背景の写真を決める");
		langJa.put("setBGColor", "背景色を決める");
		langJa.put("alignCenter", "内容を真ん中に並べ替える");
		langJa.put("setText", "テキスト決め");
		langJa.put("setTextSize", "文字の大きさを決める");
		langJa.put("setTextColor", "文字の色を決める");
		langJa.put("setBold", "字の太さ");
		langJa.put("setItalic", "字の傾き");
		langJa.put("setImage", "画像設定");
		langJa.put("setScaleMode", "イメージスケールモードを決める");
		langJa.put("setVideo", "ビデオを決める");
		langJa.put("play", "再生");
		langJa.put("pause", "一時停止");
		langJa.put("stop", "止まれ");
		langJa.put("fadeIn", "フェードイン");
		langJa.put("fadeOut", "フェードアウト");
		langJa.put("resetVolume", "ボリューム再設定");
		langJa.put("enableRepeat", "繰り返しを有効");
		langJa.put("disableRepeat", "繰り返しを無効");
		langJa.put("showToast", "メッセージ送信");
		langJa.put("showSimpleDialog", "ダイアログを表示");
		langJa.put("startScript", "スクリプト開始");
		langJa.put("vibrate", "振動鳴り");
		langJa.put("terminate", "ゲーム強制終了");
		langJa.put("wait", "待つ");
		langJa.put("show", "現れる");
		langJa.put("hide", "隠し");
		langJa.put("translate", "移動する");
		langJa.put("move", "アニメと一緒に移動する");
		langJa.put("scale", "スケール");
		langJa.put("scaleWithAnime", "アニメと共にスケール調整");
		langJa.put("changeSprite", "画像設定");
		langJa.put("setState", "状態設定");
		langJa.put("say", "話す");
		langJa.put("setName", "名変更");
		langJa.put("speak", "音出し");
		langJa.put("Create Variable", "変数生成");
		langJa.put("loadScene", "場面読み込み");
		langJa.put("pauseGame", "ゲーム一時停止");
		langJa.put("resumeGame", "ゲーム開始");
		langJa.put("inputText", "ユーザー入力リクエスト");
		langJa.put("changeDialogRes", "ダイアログレイアウト変更");
		langJa.put("changeBtnRes", "選択肢レイアウト変更");
		langJa.put("load", "音楽を呼ぶ");
		langJa.put("addButton", "ボタン追加");
		langJa.put("showSelection", "追加したボタンを表示");
		langJa.put("Create IfElse", "条件文ブロック作成");
		langJa.put("Create Calculate", "演算ブロック生成");
		langJa.put("save", "セーブスロットに保存");
		langJa.put("loadSave", "セーブスロットから読み込み");
		langJa.put("deleteSave", "セーブスロットの削除");
		langJa.put("disableDialogBGTouch", "チャットウィンドウの背景をタッチ無効");
		langJa.put("enableDialogBGTouch", "チャットウィンドウの背景をタッチ活性");
		langJa.put("repeat", "繰返し");
		String json_ja = gson_.toJson(langJa);
		FileUtil.writeFile(getApplicationContext(), _dir.concat("ja"), json_ja);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Only forwards to the superclass; nothing in this class starts an activity for a result.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		// Ends the whole process with status 1 instead of the default back behavior, so any
		// running startup task or pending timer stops with it.
		System.exit(1);
	}
	/**
	 * Extracts every entry of zipFile below targetDirectory, creating folders as needed. It throws
	 * IOException at the first entry whose resolved path would leave the target: with target
	 * /sd/apkres, an entry named ../x resolves to /sd/x and fails the prefix test. Existing files
	 * at an entry's path are replaced by the new FileOutputStream. The archive stream is closed in
	 * finally even when an entry throws.
	 */
	public void unzip(File zipFile, File targetDirectory) throws IOException {
		ZipInputStream zis = new ZipInputStream(
				new BufferedInputStream(new FileInputStream(zipFile)));
		try {
			ZipEntry ze;
			int count;
			byte[] buffer = new byte[1024];
			// The canonical form resolves .. and symbolic links once for the target, so each
			// entry's canonical path can be compared to it as a plain string.
			String targetPath = targetDirectory.getCanonicalPath();
			while ((ze = zis.getNextEntry()) != null) {
				File file = new File(targetDirectory, ze.getName());
				String filePath = file.getCanonicalPath();
				// Appending File.separator stops a sibling such as /sd/apkres2 from passing as
				// inside /sd/apkres; the equality test admits an entry that names the target
				// itself.
				if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator))
					throw new IOException("Entry is outside of the target directory: " + ze.getName());
				// A file entry needs its parent folder; archives may omit explicit directory
				// entries, so the folder is created on demand here.
				File dir = ze.isDirectory() ? file : file.getParentFile();
				if (!dir.isDirectory() && !dir.mkdirs())
					throw new FileNotFoundException("Failed to ensure directory: " +
							dir.getAbsolutePath());
				// Directory entries carry no data once their folder exists.
				if (ze.isDirectory())
					continue;
				FileOutputStream fout = new FileOutputStream(file);
				// This wrapper is left unclosed because closing it would close zis and end the
				// loop over entries; its reads stop at -1, which ZipInputStream returns at the end
				// of the current entry, not of the archive.
				BufferedInputStream bin = new BufferedInputStream(zis);
				BufferedOutputStream bout = new BufferedOutputStream(fout);
				try {
					while ((count = bin.read(buffer, 0, 1024)) >= 0) {
						bout.write(buffer, 0, count);
					}}
				finally {
					// Closing bout flushes its buffer and closes fout, so each extracted file is
					// complete before the next entry is read.
					bout.close();
				}}
		} finally {
			// Runs whether extraction finished or threw, releasing the underlying file stream.
			zis.close();
		}}
	/**
	 * Returns ZipFile.size(), the number of entries in the archive, which counts directory entries
	 * along with files; an archive holding a/ and a/b.png gives 2.
	 */
	public static int countRegularFiles(ZipFile zipFile) {
		return zipFile.size();
	}
	public void resourceToFile(String path, Integer res) throws IOException {
		// decodeResource turns the drawable id res into a bitmap, and compress then writes it to
		// path as PNG; PNG is lossless, so the quality argument 0 does not change the output.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
		File myFile = new File(path);
		try {
			FileOutputStream fos = new FileOutputStream(myFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos);
			fos.flush();
			fos.close();
			
			// The bitmap is recycled on both the success path and the IOException path, so it
			// cannot be drawn after this method returns.
			bitmap.recycle();
		} catch (IOException e) {
			e.printStackTrace();
			
			bitmap.recycle();
		}}
	/**
	 * Reads is line by line into one string, decoded with the platform default charset. readLine
	 * strips line terminators and nothing is re-added, so input "a\nb\n" returns "ab". An
	 * IOException is printed and the text read so far is returned. Closing br in finally also
	 * closes is.
	 */
	private static String getStringFromInputStream(InputStream is) {
		StringBuilder sb = new StringBuilder();
		String line;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}} 
		catch (IOException e) {
			e.printStackTrace();
		} 
		finally {
			if (br != null) {
				try {
					br.close();
				} 
				catch (IOException e) {
					e.printStackTrace();
				}}}
		return sb.toString();
	}
	/**
	 * First background step: prepares the folders under /CM7Dev/Rabico/, then hands off to
	 * CopyResTask.
	 */
	private class StartupTask extends AsyncTask<String, Integer, String> {
		/**
		 * Nothing runs before the background step; progress is recorded only in temp_message.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			temp_message = temp_message.concat("\n".concat("Preparing Temporary Folders..."));
			// A .nomedia file in the Rabico root tells Android's media scanner to skip the images
			// and audio in its subfolders.
			FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/.nomedia"), noname);
			// apkres is created ahead of oneTask, which unzips into it.
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/apkres/"));
			// Projects is created only when absent, so an existing folder and the projects in it
			// are not touched here.
			if (!(FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/")))) {
				FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/"));
			}
			// Starts the next stage from inside this background step and returns "success" at
			// once, without waiting for CopyResTask.
			new CopyResTask().execute("CopyRes");
			return "success";
		}
		@Override
		protected void onPostExecute(String _result) {
			super.onPostExecute(_result);
		}
		/**
		 * Second stage: copies the bundled asset files/apkres to temp/appresource.zip so that
		 * unzip can open it as a File, which an asset stream is not.
		 */
		private class CopyResTask extends AsyncTask<String, Integer, String> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected String doInBackground(String... params) {
				String str = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/appresource.zip");
				AssetManager assetsManager = getResources().getAssets();
				String unzipStr = "files/apkres";
				try (InputStream inTLibInputStream = assetsManager.open(unzipStr);
					OutputStream intLibOutputStream = new FileOutputStream (str)) {
					inTLibInputStream.available();
					
					// 8192-byte chunks for the larger archive copy; any IOException returns
					// "fail", which onPostExecute turns into finishing the activity.
					byte[] buffer = new byte[8192];
					int length;
					//copy the file content inside the buffer
					while((length = inTLibInputStream.read(buffer)) != -1){
						//write buffer content to the output file
						intLibOutputStream.write(buffer, 0, length);
					}
					
					inTLibInputStream.close();
					intLibOutputStream.close();
					
				} catch(IOException e1) {
					return "fail";
					
				}
				temp_message = temp_message.concat("\n".concat("Copying files..."));
				return "success";
			}
			@Override
			protected void onPostExecute(String _result) {
				super.onPostExecute(_result);
				// Comparing against the literal first also handles a null result; any value but
				// "success" ends the activity, and the unzip stage never starts.
				if (!"success".equals(_result)) {
					finish();
					return;
				}
				// Starts only after the zip is fully written, because onPostExecute runs after
				// doInBackground has returned.
				new oneTask().execute("o");
			}
			/**
			 * Third stage: unpacks temp/appresource.zip into temp/apkres, then schedules
			 * navigation.
			 */
			private class oneTask extends AsyncTask<String, Integer, String> {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				@Override
				protected String doInBackground(String... params) {
					temp_message = temp_message.concat("\n".concat("Unzipping files..."));
					try {
						// An entry escaping apkres, an unwritable folder or a read error all
						// arrive here as IOException, which finishes the activity and reports
						// "fail".
						unzip(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/appresource.zip")), new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/apkres/")));
					} catch (IOException e) {
						finish();
						return "fail";
					}
					return "success";
				}
				@Override
				protected void onPostExecute(String _result) {
					super.onPostExecute(_result);
					// On "fail" no timer is scheduled, so no next screen opens.
					if (!"success".equals(_result)) {
						return;
					}
					temp_message = temp_message.concat("\n".concat("Everything is done. Starting Rabico..."));
					// Replaces cooltime with the navigation task.
					cooltime = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Only the exact string "true" under "intro" leads to
									// ListMainActivity; a missing key yields "" and, like any
									// other value, leads to IntroActivity. This class reads the
									// key but never writes it.
									if (Setting.getString("intro", "").equals("true")) {
										gotolistgame.setClass(getApplicationContext(), ListMainActivity.class);
										startActivity(gotolistgame);
										// The fade transitions apply to this switch, and finish
										// removes the splash so that back from the next screen
										// does not return to it.
										overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
										finish();
									}
									else {
										gotolistgame.setClass(getApplicationContext(), IntroActivity.class);
										startActivity(gotolistgame);
										overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
										finish();
									}
								}
							});
						}
					};
					// Waits one second after unzipping before leaving the splash; the task posts
					// to the UI thread because Timer runs tasks on its own thread.
					_timer.schedule(cooltime, 1000);
				}
			}
		}
	}
	
	@Deprecated
	public int getLocationX(final View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(final View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(final int _min, final int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(final int _input){
		return TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, _input,
			getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
