package syvelio.Rabico;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.HashMap;

public class ScriptEditorActivity extends AppCompatActivity {

	private Toolbar _toolbar;
	private FloatingActionButton _fab;
	
	private LinearLayout linear1;
	private LinearLayout baselinear;
	private LinearLayout listviewscript;
	private LinearLayout linearbg;
	private LinearLayout linearcodes;
	private LinearLayout showposition;
	private ImageView save_imgv;
	private ImageView fixscript;
	private ImageView quickhelp;
	private LinearLayout linear3;
	private LinearLayout linear5;
	private ImageView imageview1;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private ListView listview1;
	private ListView listview3;
	private ImageView delete_img;
	private ImageView duplicate_img;
	private ImageView unselect_img;
	
	private SharedPreferences currentProject;
	
	private AlertDialog.Builder ScriptInfoDialog;
	private AlertDialog.Builder editValueDialog;
	SharedPreferences setting;
	
	/**
	 * This records whether the code panel is meant to be open. The animation end handler reads it
	 * to decide visibility.
	 */
	private boolean opened = false;
	/**
	 * This holds the listview1 position whose category listview3 currently shows. It is only ever
	 * set from an int.
	 */
	private double scriptMenuPosition = 0.0;
	/**
	 * This is set to true whenever a block is added from the palette.
	 */
	private boolean changed = false;
	private ArrayList<HashMap<String, Object>> listWidget = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listAndroid = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listTimer = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listCharacter = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listAction = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listVariable = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listBGM = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSE = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSaveManager = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listIfElse = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listCalculate = new ArrayList<>();
	/**
	 * One animator instance is reused. Its listener is attached once, in initialize.
	 */
	private ObjectAnimator opencloseAni = new ObjectAnimator();
	private ArrayList<HashMap<String, Object>> listSelection = new ArrayList<>();
	
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		// getSupportActionBar() is non-null here only because setSupportActionBar ran on the line
		// before.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// The toolbar's up arrow goes through the same path as the system back button.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				onBackPressed();
			}
		});
		
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		baselinear = (LinearLayout) findViewById(R.id.baselinear);
		listviewscript = (LinearLayout) findViewById(R.id.listviewscript);
		linearbg = (LinearLayout) findViewById(R.id.linearbg);
		linearcodes = (LinearLayout) findViewById(R.id.linearcodes);
		showposition = (LinearLayout) findViewById(R.id.showposition);
		save_imgv = (ImageView) findViewById(R.id.save_imgv);
		fixscript = (ImageView) findViewById(R.id.fixscript);
		quickhelp = (ImageView) findViewById(R.id.quickhelp);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		listview1 = (ListView) findViewById(R.id.listview1);
		listview3 = (ListView) findViewById(R.id.listview3);
		delete_img = (ImageView) findViewById(R.id.delete_img);
		duplicate_img = (ImageView) findViewById(R.id.duplicate_img);
		unselect_img = (ImageView) findViewById(R.id.unselect_img);
		// These preference file names must match the names used wherever the same files are read.
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		ScriptInfoDialog = new AlertDialog.Builder(this);
		editValueDialog = new AlertDialog.Builder(this);
		
		save_imgv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_saveScript();
			}
		});
		
		delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_deleteSelectedBlock();
			}
		});
		
		duplicate_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A plain tap duplicates the most recent block, and a long press duplicates the
				// selected block.
				_duplicateBlockLatest();
			}
		});
		
		duplicate_img.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				_duplicateSelectedBlock();
				// Returning true keeps the long press from also firing the click, which would add
				// a second duplicate.
				return true;
			}
		});
		
		unselect_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_unselectAllBlock();
			}
		});
		
		fixscript.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_fixScriptDialog();
			}
		});
		
		quickhelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The help text has Korean, English and Japanese sections, each wrapped in its own
				// marker tokens. Edit the text between the markers and leave the markers as they
				// are.
				_showSimpleDialog("++한국어++길게 눌러서 블럭의 순서를 옮기고, 왼쪽으로 반 이상 밀어서 제거할 수 있습니다.\n\n하얀 입력칸에 있는 회색 글씨는 그곳에 들어가야하는 값의 형태를 말하는것입니다.\n'캐릭터': 클릭하면 캐릭터를 고를 수 있습니다.\n'위젯': 클릭하면 모든 장면의 위젯을 고를 수 있습니다.\n'숫자': 클릭하면 창이 뜨고, 그곳에 숫자값을 입력하면 됩니다.\n'+숫자': 클릭하면 창이 뜨고, 그곳에 숫자값을 입력하면 됩니다. 단, 양수만 가능합니다. (0보다 큰 수)\n'-숫자': 클릭하면 창이 뜨고, 그곳에 숫자값을 입력하면 됩니다. 단, 음수만 가능합니다. (0보다 작은 수)\n'텍스트': 클릭하면 창이 뜨고, 그곳에 문자값을 입력하면 됩니다.\n'메세지': 클릭하면 창이 뜨고, 그곳에 메세지를 입력하면 됩니다.\n'가로': 클릭하면 창이 뜨고, 그곳에 숫자값을 입력하면 됩니다. 값이 오를수록 오른쪽으로 이동합니다.\n'세로': 클릭하면 창이 뜨고, 그곳에 숫자값을 입력하면 됩니다. 값이 오를수록 아래로 이동합니다.\n'ms': 클릭하면 창이 뜨고, 그곳에 숫자값을 입력하면 됩니다. ms는 1초를 1000으로 나눈 단위입니다. (1000ms = 1초) (ms 글자를 넣지 마세요! 숫자만 입력하세요)\n'이미지': 클릭하면 창이 뜨고, 그곳의 '이미지 고르기' 글씨를 누르고 원하는 이미지를 고르면 됩니다. 또한 직접 파일 이름을 넣을 수 있습니다.\n'비디오': 클릭하면 창이 뜨고, 그곳의 '비디오 고르기' 글씨를 누르고 원하는 비디오를 고르면 됩니다. 또한 직접 파일 이름을 넣을 수 있습니다.\n'사운드': 클릭하면 창이 뜨고, 그곳의 '사운드 고르기' 글씨를 누르고 원하는 사운드를 고르면 됩니다. 또한 직접 파일 이름을 넣을 수 있습니다.\n'스크립트': 클릭하면 창이 뜨고, 직접 스크립트 파일 이름을 넣으시면 됩니다.\n'색깔': 클릭하면 창이 뜨고, 그곳의 '색깔 고르기' 버튼을 누르고 원하는 색깔을 고르면 됩니다. 또한 직접 HEX 색상 코드를 넣을 수 있습니다.\n'이름': 클릭하면 창이 뜨고, 변수의 이름을 넣으시면 됩니다. 변수를 불러올때 이름을 '변수 가져오기' 글씨를 누르면 뜨는 칸에 넣으면 됩니다.\n'값': 클릭하면 창이 뜨고, 변수의 값을 넣으시면 됩니다.\n+++++ --English--Long press to move the position, drag left to delete.\n\nThe gray text of the input circle indicates what kind of value must be put.\n'character': You can pick character from a popup list.\n'widget': You can pick widget of all scenes from a popup list.\n'number': You must put number only.\n'+number': You must put positive number only.\n'-number': You must put negative number only.\n'text': You can put any kind of text.\n'message': You can put any kind of message.\n'x': You must put number only. The higher the value goes, the object will go right.\n'y': You must put number only. The higher the value goes, the object will go down.\n'ms': You must put number only. ms is 1/1000 of one second. (1000ms = 1second) (Don't put 'ms'! Just put number only.)\n'image file': You can pick image file by clicking 'Pick Image'. Also you can put the file name manually.\n'video file': You can pick video file by clicking 'Pick Video'. Also you can put the file name manually.\n'sound file': You can pick sound file by clicking 'Pick Sound'. Also you can put the file name manually.\n'script file': You can put the script file name.\n'color': You can pick color by clicking 'Pick Color'. Also you can put the HEX code of color manually.\n'key': You can put key of the variable. This 'key' is used to load variable by clicking 'Pick Variable'.\n'value': You can put value of the variable.\n----- **日本語**長押しして順番を移し、左に半分以上押して取り除くことができます。\n\n白い入力欄にある灰色の文字はそこに入らなければならない値の形のことです。\n'キャラ': クリックするとキャラクターを選ぶことができます。\n'ウィジェット': クリックすると、すべてのシーンのウィジェットを選ぶことができます。\n'数字': クリックするとウィンドウが開き、そこに数字を入力するだけです。\n'+数字': クリックするとウィンドウが開き、そこに数字を入力するだけです。ただし、両数のみ可能です。(0より大きい数)\n'-数字': クリックするとウィンドウが開き、そこに数字を入力するだけです。ただし、負の数のみ可能です。(0より小さい数)\n'テキスト': クリックするとウィンドウが開き、そこに文字を入力するだけです。\n'メッセージ': クリックするとウィンドウが開いて、そこにメッセージを入力するだけです。\n'x': クリックするとウィンドウが開き、そこに数字を入力するだけです。値上がりするほど右へ移動します。\n'y': クリックするとウィンドウが開き、そこに数字を入力するだけです。値上がりするほど下に移動します。\n'ms': クリックするとウィンドウが開き、そこに数字を入力するだけです。msは1秒を1000で割った単位です。 (1000ms=1秒)('ms'文字を入れないでください! 数字のみ入力してください)\n'イメージ': クリックするとウィンドウが開き、そこの 'イメージ選ぶ' 文字をクリックし、希望するイメージを選んでください。 また、直接ファイル名を入れることができます。\n'ビデオ': クリックするとウィンドウが開き、そこの 'ビデオ選び' 文字をクリックし、希望するビデオを選んでください。 また、直接ファイル名を入れることができます。\n'サウンド': クリックするとウィンドウが開き、そこの 'サウンド選び' 文字をクリックし、希望するサウンドを選んでください。 また、直接ファイル名を入れることができます。\n'スクリプト': クリックするとウィンドウが開き、直接スクリプトファイル名を入れてください。\n'色': クリックするとウィンドウが開き、そこの\"色選び\"ボタンを押して好きな色を選ぶだけです。 また、ご自身でHEXカラーコードを埋め込むことができます。\n'名': クリックするとウィンドウが開いて、変数の名前を入れてください。 変数を呼び出す時、名前を '変数を持ってくる' 文字を押すと、浮く欄に入れてください。\n'値': クリックするとウィンドウが開き、変数の値を入れてください。*****");
			}
		});
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_closeList();
			}
		});
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _param3, long _param4) {
				final int _position = _param3;
				scriptMenuPosition = _position;
				// The list order is 0 Widget, 1 Android, 2 Timer, 3 Character, 4 Variable, 5
				// Action, 6 SaveManager, 7 BGM, 8 SE, 9 Selection, 10 IfElse, 11 Calculate. This
				// order must match both listview3 handlers. For a position above 11 the position
				// is still stored, but listview3 keeps its previous adapter.
				if (_position == 0) {
					// A new adapter is built on every tap. listview3 always shows the current
					// contents of the chosen list.
					listview3.setAdapter(new Listview3Adapter(listWidget));
				}
				else {
					if (_position == 1) {
						listview3.setAdapter(new Listview3Adapter(listAndroid));
					}
					else {
						if (_position == 2) {
							listview3.setAdapter(new Listview3Adapter(listTimer));
						}
						else {
							if (_position == 3) {
								listview3.setAdapter(new Listview3Adapter(listCharacter));
							}
							else {
								if (_position == 4) {
									listview3.setAdapter(new Listview3Adapter(listVariable));
								}
								else {
									if (_position == 5) {
										listview3.setAdapter(new Listview3Adapter(listAction));
									}
									else {
										if (_position == 6) {
											listview3.setAdapter(new Listview3Adapter(listSaveManager));
										}
										else {
											if (_position == 7) {
												listview3.setAdapter(new Listview3Adapter(listBGM));
											}
											else {
												if (_position == 8) {
													listview3.setAdapter(new Listview3Adapter(listSE));
												}
												else {
													if (_position == 9) {
														listview3.setAdapter(new Listview3Adapter(listSelection));
													}
													else {
														if (_position == 10) {
															listview3.setAdapter(new Listview3Adapter(listIfElse));
														}
														else {
															if (_position == 11) {
																listview3.setAdapter(new Listview3Adapter(listCalculate));
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});
		
		listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _param3, long _param4) {
				final int _position = _param3;
				HashMap<String, Object> n = new HashMap<>();
				// scriptMenuPosition is a double compared against int literals. This works only
				// because it is always assigned from a whole-number list position. The branch
				// chosen must match the list that listview1 last bound to listview3, or the row
				// index points into a different list.
				if (scriptMenuPosition == 0) {
					// Widget blocks leave "target" empty, unlike every other category, which names
					// its target here.
					n.put("target", "");
					n.put("action", listWidget.get((int)_position).get("item"));
					// Each block gets one empty slot per argument named in the row's "count". The
					// first slot is "destiny" and the rest are "destiny1", "destiny2" and so on,
					// so a count of 3 yields destiny, destiny1 and destiny2. A count of 0 yields
					// no destiny key at all. A count that is not an integer string throws
					// NumberFormatException.
					for(int i = 0; i < Integer.parseInt(listWidget.get((int)_position).get("count").toString()); i++) {
						if (i == 0) {
							n.put("destiny", "");
						}
						else {
							n.put("destiny" + String.valueOf(i), "");
						}
					}
				}
				else {
					if (scriptMenuPosition == 1) {
						n.put("target", "Android");
						n.put("action", listAndroid.get((int)_position).get("item"));
						for(int i = 0; i < Integer.parseInt(listAndroid.get((int)_position).get("count").toString()); i++) {
							if (i == 0) {
								n.put("destiny", "");
							}
							else {
								n.put("destiny" + String.valueOf(i), "");
							}
						}
					}
					else {
						if (scriptMenuPosition == 2) {
							n.put("target", "Timer");
							n.put("action", listTimer.get((int)_position).get("item"));
							for(int i = 0; i < Integer.parseInt(listTimer.get((int)_position).get("count").toString()); i++) {
								if (i == 0) {
									n.put("destiny", "");
								}
								else {
									n.put("destiny" + String.valueOf(i), "");
								}
							}
						}
						else {
							if (scriptMenuPosition == 3) {
								n.put("target", "Character");
								n.put("action", listCharacter.get((int)_position).get("item"));
								for(int i = 0; i < Integer.parseInt(listCharacter.get((int)_position).get("count").toString()); i++) {
									if (i == 0) {
										n.put("destiny", "");
									}
									else {
										n.put("destiny" + String.valueOf(i), "");
									}
								}
							}
							else {
								// Variable blocks have one fixed shape: the tapped row is never
								// read, and they always have exactly one destiny key.
								if (scriptMenuPosition == 4) {
									n.put("target", "Variable");
									n.put("action", "");
									n.put("destiny", "");
								}
								else {
									if (scriptMenuPosition == 5) {
										n.put("target", "Action");
										n.put("action", listAction.get((int)_position).get("item"));
										for(int i = 0; i < Integer.parseInt(listAction.get((int)_position).get("count").toString()); i++) {
											if (i == 0) {
												n.put("destiny", "");
											}
											else {
												n.put("destiny" + String.valueOf(i), "");
											}
										}
										// The Action overrides must come after the loop, which has
										// just set every destiny key to an empty string.
										// changeDialogRes and changeBtnRes then start from these
										// semicolon-separated defaults instead of blanks. The keys
										// are written even when the row's count is lower.
										if (listAction.get((int)_position).get("item").equals("changeDialogRes")) {
											n.put("destiny1", "0;0;0;0;false;0;#000000");
											n.put("destiny2", "0;0;0;0;false;0;#000000");
										}
										else {
											if (listAction.get((int)_position).get("item").equals("changeBtnRes")) {
												n.put("destiny2", "0;0;0;#000000");
											}
										}
									}
									else {
										if (scriptMenuPosition == 6) {
											n.put("target", "SaveManager");
											n.put("action", listSaveManager.get((int)_position).get("item"));
											for(int i = 0; i < Integer.parseInt(listSaveManager.get((int)_position).get("count").toString()); i++) {
												if (i == 0) {
													n.put("destiny", "");
												}
												else {
													n.put("destiny" + String.valueOf(i), "");
												}
											}
										}
										else {
											if (scriptMenuPosition == 7) {
												n.put("target", "BGM");
												n.put("action", listBGM.get((int)_position).get("item"));
												for(int i = 0; i < Integer.parseInt(listBGM.get((int)_position).get("count").toString()); i++) {
													if (i == 0) {
														n.put("destiny", "");
													}
													else {
														n.put("destiny" + String.valueOf(i), "");
													}
												}
											}
											else {
												if (scriptMenuPosition == 8) {
													n.put("target", "SE");
													n.put("action", listSE.get((int)_position).get("item"));
													for(int i = 0; i < Integer.parseInt(listSE.get((int)_position).get("count").toString()); i++) {
														if (i == 0) {
															n.put("destiny", "");
														}
														else {
															n.put("destiny" + String.valueOf(i), "");
														}
													}
												}
												else {
													if (scriptMenuPosition == 9) {
														n.put("target", "Selection");
														n.put("action", listSelection.get((int)_position).get("item"));
														for(int i = 0; i < Integer.parseInt(listSelection.get((int)_position).get("count").toString()); i++) {
															if (i == 0) {
																n.put("destiny", "");
															}
															else {
																n.put("destiny" + String.valueOf(i), "");
															}
														}
													}
													else {
														if (scriptMenuPosition == 10) {
															n.put("target", "IfElse");
															// The "IfElse" row ignores its count and gets a
															// sample condition plus two script names for the
															// true and false branches. Other IfElse rows use the
															// generic count loop.
															if (listIfElse.get((int)_position).get("item").equals("IfElse")) {
																n.put("action", "ABCD=ABCD");
																n.put("destiny", "true.rbsc");
																n.put("destiny1", "false.rbsc");
															}
															else {
																n.put("action", listIfElse.get((int)_position).get("item"));
																for(int i = 0; i < Integer.parseInt(listIfElse.get((int)_position).get("count").toString()); i++) {
																	if (i == 0) {
																		n.put("destiny", "");
																	}
																	else {
																		n.put("destiny" + String.valueOf(i), "");
																	}
																}
															}
														}
														else {
															// Calculate blocks also ignore the tapped row and
															// start with a sample target and expression.
															if (scriptMenuPosition == 11) {
																n.put("target", "Calculate");
																n.put("action", "variable");
																n.put("destiny", "1+2-(3*4)");
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// The block is added before the redraw so it appears in the rendered list. The
				// unsaved flag is raised only after both steps finish.
				_addAtMiddleScreen(n);
				renderBlock();
				changed = true;
			}
		});
		
		listview3.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, final int _param3, long _param4) {
				final int _position = _param3;
				Intent in = new Intent();
				in.setAction(Intent.ACTION_VIEW);
				String link = "";
				// Only categories 0 to 9 set a page name. For IfElse and Calculate, link stays
				// empty and the base documentation address is opened.
				if (scriptMenuPosition == 0) {
					link = listWidget.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 1) {
					link = listAndroid.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 2) {
					link = listTimer.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 3) {
					link = listCharacter.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 4) {
					link = listVariable.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 5) {
					link = listAction.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 6) {
					link = listSaveManager.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 7) {
					link = listBGM.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 8) {
					link = listSE.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 9) {
					link = listSelection.get((int)_position).get("item").toString();
				}
				in.setData(Uri.parse("https://docs.example/rabico/doc/script/"+link));
				startActivity(in);
				// Returning true consumes the long press, so the item click does not also add a
				// block.
				return true;
			}
		});
		
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openList();
			}
		});
		
		opencloseAni.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator _param1) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator _param1) {
				// The flag is read when the animation ends, not when it starts. The final
				// visibility therefore follows whatever `opened` holds at that moment.
				if (opened) {
					linearcodes.setVisibility(View.VISIBLE);
					showposition.setVisibility(View.VISIBLE);
				}
				else {
					linearcodes.setVisibility(View.GONE);
					showposition.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator _param1) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator _param1) {
				
			}
		});
	}
}
