package syvelio.Rabico;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.Locale;

/**
 * Editor screen for a scene. The str_ fields hold the user-facing texts for the current language.
 * They are public so other code can read them, and they stay null until _setLanguage assigns them.
 */
public class SceneDesignActivity extends AppCompatActivity {
	
	/**
	 * Language code read by the last _setLanguage call; null before the first call.
	 */
	private String language;
	
	/**
	 * If the chosen branch does not assign one of these fields, the field keeps its previous
	 * value, or null on the first call.
	 */
	public String str_newwidget;
	public String str_widgettype_text;
	public String str_widgettype_image;
	public String str_widgettype_video;
	public String str_widgettype_gif;
	public String str_property_widget;
	public String str_property_text;
	public String str_property_image;
	public String str_property_video;
	public String str_property_event;
	public String str_editwidget_info;
	public String str_value_width;
	public String str_value_height;
	public String str_value_scalex;
	public String str_value_scaley;
	public String str_value_padding;
	public String str_value_positionx;
	public String str_value_positiony;
	public String str_value_positionz;
	public String str_value_rotate;
	public String str_value_alpha;
	public String str_value_bgimg;
	public String str_value_bgcolor;
	public String str_value_text;
	public String str_value_size;
	public String str_value_bold;
	public String str_value_italic;
	public String str_value_center;
	public String str_value_textcolor;
	public String str_value_image;
	public String str_value_imagemode;
	public String str_value_video;
	public String str_value_onplay;
	public String str_value_onfinish;
	public String str_value_onclick;
	public String str_value_ontouchdown;
	public String str_value_ontouchup;
	
	public String str_edit_unable;
	public String str_edit_number;
	public String str_edit_string;
	public String str_edit_widgetid;
	public String str_edit_padding;
	public String str_edit_selectmode;
	public String str_edit_selectmode_value;
	public String str_edit_selectmode_res;
	public String str_edit_argb_red;
	public String str_edit_argb_blue;
	public String str_edit_argb_green;
	public String str_edit_argb_alpha;
	public String str_edit_done;
	public String str_edit_cancel;
	
	public String str_widget_delete_title;
	public String str_widget_delete_cont;
	public String str_widget_delete_yes;
	
	public String str_widget_delete;
	
	public String str_exit_title;
	public String str_exit_cont;
	public String str_exit_save;
	public String str_exit_exit;
	
	public String str_autosave_title;
	public String str_autosave_cont;
	public String str_autosave_yes;
	public String str_autosave_no;
	
	public String str_edit_padding_top;
	public String str_edit_padding_bottom;
	public String str_edit_padding_left;
	public String str_edit_padding_right;
	
	public String str_edit_number_noneg;
	public String str_edit_number_noneg_lower1;
	public String str_edit_number_noneg_nodes;
	public String str_edit_number_nodes;
	
	public String str_edit_string_fileformat;
	
	public String str_typemanually;
	
	public String str_none;
	
	/**
	 * The tutorial steps come as numbered title and description pairs. Each branch must fill both
	 * fields of all four steps.
	 */
	public String str_tutorial_1_title;
	public String str_tutorial_1_desc;
	
	public String str_tutorial_2_title;
	public String str_tutorial_2_desc;
	
	public String str_tutorial_3_title;
	public String str_tutorial_3_desc;
	
	public String str_tutorial_4_title;
	public String str_tutorial_4_desc;
	
	/**
	 * Labels whose text is set per language by _setLanguage. They are never assigned in this
	 * class, so whatever binds them must do so before that call.
	 */
	private TextView bg_title;
	private TextView onbackpress_title;
	private TextView onstart_title;
	private TextView psmenushow_title;
	
	private TextView settingsTabText;
	private TextView widgetsTabText;
	
	// Picks the display strings and labels by the device language; English is the fallback.
	private void _setLanguage() {
		// The default locale is read again on every call, so calling this again after the device
		// language changes switches the texts. getLanguage gives a lowercase code such as "ko", or
		// an empty string when no language is set.
		language = Locale.getDefault().getLanguage();
		// Codes are matched with contains, not equals, and tested in the order ko, ja, ar, ru. The
		// first match wins, and any other code, including an empty one, falls through to the
		// English branch.
		if (language.contains("ko")) {
			str_newwidget = "새 위젯";
			str_widgettype_text = "텍스트";
			str_widgettype_image = "이미지";
			str_widgettype_video = "비디오";
			str_widgettype_gif = "움짤";
			
			str_property_widget = "위젯 속성";
			str_property_text = "텍스트 속성";
			str_property_image = "이미지 속성";
			str_property_video = "비디오 속성";
			str_property_event = "이벤트";
			
			// The axis hint says +Y points down, matching Android screen coordinates. The signs
			// must stay the same in every translation.
			str_editwidget_info = "뒤로가기 버튼을 눌러 속성 리스트로 돌아갈 수 있습니다. 오른쪽의 값을 클릭하여 변경하세요.\n\n+X: 오른쪽, -X: 왼쪽, +Y: 아래, -Y: 위";
			
			str_value_width = "너비";
			str_value_height = "높이";
			str_value_scalex = "가로 스케일";
			str_value_scaley = "세로 스케일";
			str_value_padding = "여백";
			str_value_positionx = "가로 위치";
			str_value_positiony = "세로 위치";
			// The Z position is shown to users as a layer, not as an axis, in every language.
			str_value_positionz = "레이어";
			str_value_rotate = "회전";
			str_value_alpha = "투명도";
			str_value_bgimg = "배경 사진";
			str_value_bgcolor = "배경 색";
			str_value_text = "텍스트";
			str_value_size = "글씨 크기";
			str_value_bold = "굵은 글씨";
			str_value_italic = "기울인 글씨";
			str_value_center = "텍스트 가운데 정렬";
			str_value_textcolor = "글씨 색";
			str_value_image = "이미지";
			str_value_imagemode = "이미지 모드";
			str_value_video = "영상";
			str_value_onplay = "영상이 시작될때의 작업";
			str_value_onfinish = "영상이 끝날때의 작업";
			str_value_onclick = "클릭시 작업";
			str_value_ontouchdown = "눌렀을때의 작업";
			str_value_ontouchup = "뗐을때의 작업";
			
			str_edit_unable = "사용할 수 없습니다.";
			str_edit_number = "숫자 값 수정";
			str_edit_string = "문자 값 수정";
			str_edit_widgetid = "위젯 ID 수정";
			str_edit_padding = "여백 수정";
			str_edit_selectmode = "어떤 방법을 사용하시겠습니까?";
			str_edit_selectmode_value = "값 수정";
			str_edit_selectmode_res = "리소스 선택";
			str_edit_argb_red = "빨강";
			str_edit_argb_blue = "파랑";
			str_edit_argb_green = "초록";
			str_edit_argb_alpha = "투명도";
			str_edit_done = "확인";
			str_edit_cancel = "취소";
			
			str_widget_delete_title = "제거하시겠습니까?";
			str_widget_delete_cont = "이 작업은 되돌릴 수 없습니다!";
			str_widget_delete_yes = "제거";
			
			str_widget_delete = "제거되었습니다.";
			
			str_exit_title = "저장하시겠습니까?";
			str_exit_cont = "저장되지 않은 사항이 있습니다! 계속 수정하시려면 뒤로가기를 눌러 돌아가세요.";
			str_exit_save = "저장";
			str_exit_exit = "나가기";
			
			str_autosave_title = "자동 저장 파일 감지";
			// Each autosave prompt ends with a key label and a colon. Text appended after it
			// follows directly, and only the ar and ru versions end with a separating space.
			str_autosave_cont = "자동 저장된 파일이 감지되었습니다, 불러오시겠습니까? \n키:";
			str_autosave_yes = "불러오기";
			str_autosave_no = "무시하기";
			
			str_edit_padding_top = "위";
			str_edit_padding_bottom = "아래";
			str_edit_padding_left = "왼쪽";
			str_edit_padding_right = "오른쪽";
			
			str_edit_number_noneg = "0보다 작은 음수는 허용되지 않습니다.";
			// This message covers the 0 to 1 range. The ko and ja texts phrase it as what is
			// forbidden, while the ar, ru and English texts phrase it as what is allowed.
			str_edit_number_noneg_lower1 = "0보다 작은 음수 또는 1보다 큰 수는 허용되지 않습니다.";
			str_edit_number_noneg_nodes = "0보다 작은 음수 또는 소수는 허용되지 않습니다.";
			str_edit_number_nodes = "소수는 허용되지 않습니다.";
			
			// The \" and \\ are Java escapes, so users see the characters / * < > ￦ " ? | \ in
			// this message. The same list appears in every branch, so change all of them together.
			str_edit_string_fileformat = "아무것도 없거나 파일 시스템에 어긋나는 문자(/*<>￦\"?|\\)는 허용되지 않습니다.";
			
			str_typemanually = "직접 입력";
			
			str_none = "없음";
			
			str_tutorial_1_title = "이건 장면이에요.";
			str_tutorial_1_desc = "텍스트나 이미지 같은 UI 구성품을 놓을 수도 있고, 또는 캐릭터가 활동하는 장면이 될 수도 있어요.";
			
			str_tutorial_2_title = "장면 설정";
			str_tutorial_2_desc = "여기를 누르면 아래에 장면 설정 메뉴가 나와요.";
			
			str_tutorial_3_title = "위젯 추가 및 관리";
			str_tutorial_3_desc = "여기를 누르면 아래에서 위젯을 추가하고 관리할 수 있어요.";
			
			str_tutorial_4_title = "저장";
			str_tutorial_4_desc = "저장을 자주 해주세요! 잃어버린 데이터는 되찾을 수 없습니다.";
			
			// These label views are dereferenced here, so they must already be bound when this
			// method runs, or it throws NullPointerException. Because they are views, this method
			// must also run on the UI thread.
			bg_title.setText("장면 배경 사진");
			onbackpress_title.setText("뒤로가기 누를시 작업");
			onstart_title.setText("장면 시작시 작업");
			psmenushow_title.setText("일시정지 화면 보이기");
			
			settingsTabText.setText("장면 설정");
			widgetsTabText.setText("위젯 관리");
		} else if (language.contains("ja")) {
			str_newwidget = "新ウィジェット";
			str_widgettype_text = "テキスト";
			str_widgettype_image = "イメージ";
			str_widgettype_video = "ビデオ";
			str_widgettype_gif = "GIF画像";
			
			str_property_widget = "ウィジェット属性";
			str_property_text = "テキスト属性";
			str_property_image = "イメージ属性";
			str_property_video = "ビデオ属性";
			str_property_event = "イベント";
			
			str_editwidget_info = "戻るボタンを押すと、属性リストに戻ることができます。右側の値をクリックして変更してください。\n\n+X: 右, -X: 左, +Y: 下, -Y: 上";
			
			str_value_width = "幅員";
			str_value_height = "高さ";
			str_value_scalex = "横スケール";
			str_value_scaley = "縦スケール";
			str_value_padding = "余白";
			str_value_positionx = "横位置";
			str_value_positiony = "縦位置";
			str_value_positionz = "レイヤ";
			str_value_rotate = "回転";
			str_value_alpha = "透明度";
			str_value_bgimg = "背景写真";
			str_value_bgcolor = "背景色";
			str_value_text = "テキスト";
			str_value_size = "字のサイズ";
			str_value_bold = "太字";
			str_value_italic = "傾けた字";
			str_value_center = "テキストを中央整列";
			str_value_textcolor = "字色";
			str_value_image = "イメージ";
			str_value_imagemode = "イメージモード";
			str_value_video = "ビデオ";
			str_value_onplay = "ビデオの始まり時";
			// Keep the event labels in the same order in every branch (play, finish, click, touch
			// down, touch up). That way each field still holds the label for the same event.
			str_value_onfinish = "ビデオが終わる時";
			str_value_onclick = "クリック時";
			str_value_ontouchdown = "押したとき";
			str_value_ontouchup = "濡らした時";
			
			str_edit_unable = "使用できません。";
			str_edit_number = "数字値の修正";
			str_edit_string = "文字値の修正";
			str_edit_widgetid = "ウィジェットID修正";
			str_edit_padding = "余白修正";
			str_edit_selectmode = "どのような方法を使いますか?";
			str_edit_selectmode_value = "値修正";
			str_edit_selectmode_res = "リソース選択";
			str_edit_argb_red = "赤";
			str_edit_argb_blue = "青";
			str_edit_argb_green = "緑";
			str_edit_argb_alpha = "透明度";
			str_edit_done = "確認";
			str_edit_cancel = "キャンセル";
			
			str_widget_delete_title = "除去しますか?";
			str_widget_delete_cont = "この作業は後戻りできません!";
			str_widget_delete_yes = "除去";
			
			str_widget_delete = "除去しました。";
			
			str_exit_title = "保存しますか?";
			str_exit_cont = "保存されていない事項があります! 続けて修正するなら後ろへ進むことを押して帰ってください。";
			str_exit_save = "保存";
			str_exit_exit = "終了";
			
			str_autosave_title = "自動保存ファイルの検知";
			str_autosave_cont = "自動保存されたファイルが検知されました。読み込みますか? \nキー:";
			str_autosave_yes = "読み込み";
			str_autosave_no = "無視する";
			
			str_edit_padding_top = "上";
			str_edit_padding_bottom = "下";
			str_edit_padding_left = "左";
			str_edit_padding_right = "右";
			
			str_edit_number_noneg = "0より小さな負の数は許容されません。";
			str_edit_number_noneg_lower1 = "0より小さな負の数または1より大きい数字は許容されません。";
			str_edit_number_noneg_nodes = "0より小さな負の数または少数は許容されません。";
			str_edit_number_nodes = "少数は許されません。";
			str_edit_string_fileformat = "何もない、またはファイルシステムに反する文字(/*<>￦\"?|\\)は許可されません。";
			
			str_none = "なし";
			
			str_typemanually = "直接入力";
			
			str_tutorial_1_title = "これは場面です。";
			str_tutorial_1_desc = "テキストや画像のようなUI構成品を置くこともできるし、またはキャラクターが活動する場面になることもあります。";
			
			str_tutorial_2_title = "場面設定";
			str_tutorial_2_desc = "ここを押すと、下に場面設定メニューが表示されます。";
			
			str_tutorial_3_title = "ウィジェットの追加と管理";
			str_tutorial_3_desc = "ここを押すと、下からウィジェットを追加して管理することができます。";
			
			str_tutorial_4_title = "保存";
			str_tutorial_4_desc = "保存を頻繁にしてください！紛失したデータは取り戻せません。";
			
			bg_title.setText("背景写真");
			onbackpress_title.setText("戻る押す時");
			onstart_title.setText("起動時");
			psmenushow_title.setText("一時停止画面を表示");
			
			settingsTabText.setText("場面設定");
			widgetsTabText.setText("ウィジェット管理");
		} else if (language.contains("ar")) {
			str_newwidget = "القطعة الجديدة";
			str_widgettype_text = "نص";
			str_widgettype_image = "صورة";
			str_widgettype_video = "فيديو";
			str_widgettype_gif = "GIF الرسوم المتحركة";
			
			str_property_widget = "الملكية القطعة";
			str_property_text = "خاصية النص";
			str_property_image = "صورة الملكية";
			str_property_video = "فيديو الملكية";
			str_property_event = "Events";
			
			str_editwidget_info = "اضغط على زر العودة للعودة. انقر فوق القيمة لتحرير.\nأفقي إيجابي: يمين ، أفقي سلبي: يسار ، عمودي إيجابي: لأسفل ، عمودي سلبي: أعلى";
			str_value_width = "عرض";
			str_value_height = "ارتفاع";
			str_value_scalex = "مقياس أفقي";
			str_value_scaley = "مقياس عمودي";
			str_value_padding = "حشوة";
			str_value_positionx = "الموقف الأفقي";
			str_value_positiony = "الوضع الرأسي";
			str_value_positionz = "طبقة";
			str_value_rotate = "دوران";
			str_value_alpha = "ألفا";
			str_value_bgimg = "الصورة الخلفية";
			str_value_bgcolor = "لون الخلفية";
			str_value_text = "نص";
			str_value_size = "حجم الخط";
			str_value_bold = "نص جريء";
			str_value_italic = "نص مائل";
			str_value_center = "محاذاة مركز";
			str_value_textcolor = "لون الخط";
			str_value_image = "صورة";
			str_value_imagemode = "وضع الصورة";
			str_value_video = "فيديو";
			str_value_onplay = "على الفيديو يبدأ";
			str_value_onfinish = "على الفيديو ينتهي";
			str_value_onclick = "عند النقر";
			str_value_ontouchdown = "على الهبوط";
			str_value_ontouchup = "على اللمس";
			
			str_edit_unable = "لا يمكن استخدام";
			str_edit_number = "تحرير قيمة الرقم";
			str_edit_string = "تحرير قيمة السلسلة";
			str_edit_widgetid = "تحرير معرف القطعة";
			str_edit_padding = "تحرير الحشو";
			str_edit_selectmode = "حدد الوضع";
			str_edit_selectmode_value = "تحرير القيمة";
			str_edit_selectmode_res = "تحرير الموارد";
			str_edit_argb_red = "أحمر";
			str_edit_argb_blue = "أزرق";
			str_edit_argb_green = "أخضر";
			str_edit_argb_alpha = "شفافية";
			str_edit_done = "منجز";
			str_edit_cancel = "إلغاء";
			
			str_widget_delete_title = "حذف القطعة؟";
			str_widget_delete_cont = "لا يمكن التراجع عن هذا الإجراء!";
			str_widget_delete_yes = "حذف";
			
			str_widget_delete = "تم الحذف.";
			
			str_exit_title = "انقاذ المشهد؟";
			str_exit_cont = "سوف تضيع التغييرات! للحفاظ على التحرير ، يرجى الضغط على زر العودة للعودة";
			str_exit_save = "حفظ المشهد";
			str_exit_exit = "خروج";
			
			str_autosave_title = "الكشف عن الحفظ التلقائي";
			str_autosave_cont = "هل تريد تحميل ملف الحفظ التلقائي؟ Key: ";
			str_autosave_yes = "حمل";
			str_autosave_no = "تجاهل";
			
			str_edit_padding_top = "أعلى";
			str_edit_padding_bottom = "الأسفل";
			str_edit_padding_left = "اليسار";
			str_edit_padding_right = "حق";
			
			str_edit_number_noneg = "الأرقام السالبة غير مسموح بها.";
			str_edit_number_noneg_lower1 = "القيمة الرقمية من 0 إلى 1 مسموح بها.";
			str_edit_number_noneg_nodes = "الأرقام السالبة أو العشرية غير مسموح بها.";
			str_edit_number_nodes = "الأرقام العشرية غير مسموح بها.";
			str_edit_string_fileformat = "لا يُسمح باستخدام أحرف فارغة أو غير صالحة (/*<>\"￦?|\\).";
			
			str_none = "لا شيء";
			
			str_typemanually = "الإدخال المباشر";
			
			str_tutorial_1_title = "هذا هو المشهد الخاص بك.";
			str_tutorial_1_desc = "يمكن أن يحتوي على عناصر واجهة مستخدم مثل النص والصورة ، أو يمكن أن يكون ملعبًا لشخصيتك.";
			
			str_tutorial_2_title = "إعداد المشهد";
			str_tutorial_2_desc = "انقر هنا وستحصل على خيارات هذا المشهد.";
			
			str_tutorial_3_title = "إضافة / إدارة الحاجيات";
			str_tutorial_3_desc = "انقر هنا ويمكنك إدارة جميع عناصر واجهة المستخدم في المشهد الخاص بك.";
			
			str_tutorial_4_title = "التوفير بشكل متكرر!";
			str_tutorial_4_desc = "لا يمكنك استعادة البيانات المفقودة!";
			
			bg_title.setText("خلفية المشهد");
			onbackpress_title.setText("في الصحافة الظهر");
			onstart_title.setText("في بداية المشهد");
			psmenushow_title.setText("مؤقتا تمكين القائمة");
			
			settingsTabText.setText("ضبط");
			widgetsTabText.setText("الحاجيات");
		} else if (language.contains("ru")) {
			str_newwidget = "Новый виджет";
			str_widgettype_text = "Текст";
			str_widgettype_image = "Образ";
			str_widgettype_video = "видео";
			str_widgettype_gif = "GIF";
			
			str_property_widget = "Виджет Недвижимость";
			str_property_text = "Текст Недвижимость";
			str_property_image = "Образ Недвижимость";
			str_property_video = "видео Недвижимость";
			str_property_event = "Мероприятия";
			
			str_editwidget_info = "Нажмите кнопку назад, чтобы вернуться. Нажмите на значение для редактирования.\n\n+ X: справа, -X: слева, + Y: внизу, -Y: вверх";
			
			str_value_width = "ширина";
			str_value_height = "высота";
			str_value_scalex = "Шкала Х";
			str_value_scaley = "Шкала Y";
			str_value_padding = "набивка";
			str_value_positionx = "Положение X";
			str_value_positiony = "Положение Y";
			str_value_positionz = "Слой";
			str_value_rotate = "вращение";
			str_value_alpha = "Альфа";
			str_value_bgimg = "Изображение на заднем плане";
			str_value_bgcolor = "Фоновый цвет";
			str_value_text = "Текст";
			str_value_size = "Размер текста";
			str_value_bold = "Жирный";
			str_value_italic = "курсив";
			str_value_center = "Центр выравнивания";
			str_value_textcolor = "Цвет текста";
			str_value_image = "Образ";
			str_value_imagemode = "Режим изображения";
			str_value_video = "видео";
			str_value_onplay = "На видео начинается";
			str_value_onfinish = "На видео заканчивается";
			str_value_onclick = "По щелчку";
			str_value_ontouchdown = "На ощупь";
			str_value_ontouchup = "На связи";
			
			str_edit_unable = "Нельзя использовать";
			str_edit_number = "Изменить числовое значение";
			str_edit_string = "Изменить текстовое значение";
			str_edit_widgetid = "Изменить виджета ID";
			str_edit_padding = "Редактировать отступы";
			str_edit_selectmode = "Выберите режим";
			str_edit_selectmode_value = "Значение редактировать";
			str_edit_selectmode_res = "Pесурса редактировать";
			str_edit_argb_red = "красный";
			str_edit_argb_blue = "синий";
			str_edit_argb_green = "зеленый";
			str_edit_argb_alpha = "Альфа";
			str_edit_done = "Готово";
			str_edit_cancel = "отменить";
			
			str_widget_delete_title = "Удалить виджет?";
			str_widget_delete_cont = "Это действие не может быть отменено!";
			str_widget_delete_yes = "удалять";
			
			str_exit_title = "Сохранить прогресс?";
			str_exit_cont = "Изменения будут потеряны! Чтобы продолжить редактирование, нажмите кнопку назад.";
			str_exit_save = "Сохранить";
			str_exit_exit = "Выход";
			
			str_autosave_title = "Обнаружено автосохранение";
			str_autosave_cont = "Вы хотите загрузить файл автосохранения?\nНазвание: ";
			str_autosave_yes = "нагрузка";
			str_autosave_no = "игнорировать";
			
			str_edit_padding_top = "верхний";
			str_edit_padding_bottom = "Низ";
			str_edit_padding_left = "Осталось";
			str_edit_padding_right = "Правильно";
			
			str_edit_number_noneg = "Отрицательные числа не допускаются.";
			str_edit_number_noneg_lower1 = "Числа от 0 до 1 допускаются.";
			str_edit_number_noneg_nodes = "Отрицательные или десятичные числа не допускаются.";
			str_edit_number_nodes = "Десятичные числа не допускаются.";
			str_edit_string_fileformat = "Ничего или недопустимые символы (/*<>\"￦?|\\) Не допускаются.";
			
			str_none = "Не показывать";
			
			str_typemanually = "Введите вручную";
			
			str_tutorial_1_title = "Это твоя сцена.";
			str_tutorial_1_desc = "Он может иметь элементы пользовательского интерфейса, такие как текст и изображение, или это может быть игровая площадка для вашего персонажа.";
			
			str_tutorial_2_title = "Настройка сцены";
			str_tutorial_2_desc = "Нажмите здесь, и вы получите варианты для этой сцены.";
			
			str_tutorial_3_title = "Добавить / управлять виджетами";
			str_tutorial_3_desc = "Нажмите здесь, и вы можете управлять всеми виджетами в вашей сцене.";
			
			str_tutorial_4_title = "Сохраняйте часто!";
			str_tutorial_4_desc = "Вы не можете восстановить потерянные данные!";
			
			bg_title.setText("Фон сцены");
			onbackpress_title.setText("На спине нажмите");
			onstart_title.setText("На месте начала");
			psmenushow_title.setText("Включить меню паузы");
			
			settingsTabText.setText("настройка");
			widgetsTabText.setText("Виджеты");
		} else {
			// English texts. They are also used for every language code not matched above.
			str_newwidget = "New Widget";
			str_widgettype_text = "Text";
			str_widgettype_image = "Image";
			str_widgettype_video = "Video";
			str_widgettype_gif = "GIF";
			
			str_property_widget = "Widget Property";
			str_property_text = "Text Property";
			str_property_image = "Image Property";
			str_property_video = "Video Property";
			str_property_event = "Events";
			
			str_editwidget_info = "Press back button to go back. Click the value to edit.\n\n+X: Right, -X: Left, +Y: Down, -Y: Up";
			
			str_value_width = "Width";
			str_value_height = "Height";
			str_value_scalex = "Scale X";
			str_value_scaley = "Scale Y";
			str_value_padding = "Padding";
			str_value_positionx = "Position X";
			str_value_positiony = "Position Y";
			str_value_positionz = "Layer";
			str_value_rotate = "Rotation";
			str_value_alpha = "Alpha";
			str_value_bgimg = "Background Image";
			str_value_bgcolor = "Background Color";
			str_value_text = "Text";
			str_value_size = "Text Size";
			str_value_bold = "Bold";
			str_value_italic = "Italic";
			str_value_center = "Align Center";
			str_value_textcolor = "Text color";
			str_value_image = "Image";
			str_value_imagemode = "Image Mode";
			str_value_video = "Video";
			str_value_onplay = "On video starts";
			str_value_onfinish = "On video ends";
			str_value_onclick = "On click";
			str_value_ontouchdown = "On touch down";
			str_value_ontouchup = "On touch up";
			
			str_edit_unable = "Cannot use";
			str_edit_number = "Edit number value";
			str_edit_string = "Edit string value";
			str_edit_widgetid = "Edit widget ID";
			str_edit_padding = "Edit padding";
			str_edit_selectmode = "Select Mode";
			str_edit_selectmode_value = "Value edit";
			str_edit_selectmode_res = "Resource edit";
			str_edit_argb_red = "Red";
			str_edit_argb_blue = "Blue";
			str_edit_argb_green = "Green";
			str_edit_argb_alpha = "Alpha";
			str_edit_done = "Done";
			str_edit_cancel = "Cancel";
			
			str_widget_delete_title = "Delete Widget?";
			str_widget_delete_cont = "This action cannot be undo!";
			str_widget_delete_yes = "Delete";
			
			str_exit_title = "Save the scene?";
			str_exit_cont = "Changes will be lost! To keep editing, please press back button to go back";
			str_exit_save = "Save";
			str_exit_exit = "Exit";
			
			str_autosave_title = "Detected Autosave";
			str_autosave_cont = "Do you want to load autosaved file? \nKey:";
			str_autosave_yes = "Load";
			str_autosave_no = "Ignore";
			
			str_edit_padding_top = "Top";
			str_edit_padding_bottom = "Bottom";
			str_edit_padding_left = "Left";
			str_edit_padding_right = "Right";
			
			str_edit_number_noneg = "Negative numbers aren't allowed.";
			str_edit_number_noneg_lower1 = "Numbers between 0 and 1 are allowed.";
			str_edit_number_noneg_nodes = "Negative or decimal numbers aren't allowed.";
			str_edit_number_nodes = "Decimal numbers aren't allowed.";
			
			str_edit_string_fileformat = "Nothing or invalid characters (/*<>\"￦?|\\)aren't allowed.";
			
			str_none = "None";
			
			str_typemanually = "Enter Manually";
			
			str_tutorial_1_title = "This is your scene.";
			str_tutorial_1_desc = "It can have an UI elements such as text and image, or it can be a playground for your character.";
			
			str_tutorial_2_title = "Scene Setting";
			str_tutorial_2_desc = "Click here and you'll get the options for this scene.";
			
			str_tutorial_3_title = "Add / Manage widgets";
			str_tutorial_3_desc = "Click here and you can manage all the widgets in your scene.";
			
			str_tutorial_4_title = "Save frequently!";
			str_tutorial_4_desc = "You cannot recover the lost data!";
			
			bg_title.setText("Scene Background");
			onbackpress_title.setText("On back press");
			onstart_title.setText("On scene start");
			psmenushow_title.setText("Pause menu enable");
			
			settingsTabText.setText("Setting");
			widgetsTabText.setText("Widgets");
		}
	}
}
