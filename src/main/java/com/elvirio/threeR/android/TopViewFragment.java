/*
 * Builds the top screen. onCreateView reads a setting row, notices and today's and tomorrow's
 * calendar rows from the local database, and fills the logo, background and rotating character
 * images. It also wires buttons that either replace the "layer_root" fragment in R.id.container or
 * add a "pop_layer" popup over it. The trash panel keeps its state in the isToday, isTrashOpen,
 * isTrashAnimation and isTrashListScroll fields, which createTrashInfo, the date-switch listener
 * and changeTrashOpenClose all share; the ValueAnimator in changeTrashOpenClose resizes the list
 * and flips isTrashOpen when it ends. Two one-shot layout listeners each post a task one second
 * later: one runs the first open/close pass, the other fades in the character and the buttons. App
 * notices are shown one dialog at a time by showAppInfoAlert, and trash rows lead through
 * goBenrichoLink, which fetches a missing image from the server before opening the link fragment.
 */
package com.elvirio.threeR.android;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CalendarDayData;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.common.CommonListViewRow;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.BenrichoRestForm;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.database.AppInfoLogic;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.BenrichoLogic;
import com.elvirio.threeR.android.database.CalendarLogic;
import com.elvirio.threeR.android.database.JichitaiInfoLogic;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.TrashKindBenrichoLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.AppInfoDto;
import com.elvirio.threeR.android.database.dto.BenrichoDto;
import com.elvirio.threeR.android.database.dto.CalendarDto;
import com.elvirio.threeR.android.database.dto.JichitaiInfoDto;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.database.dto.TrashKindBenrichoDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.DateUtils;
import com.elvirio.threeR.android.util.FileUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TopViewFragment extends BaseFragment implements CalendarView.OnCalendarViewListener {

    /**
     * Collapsed height of the trash list in dp; it is multiplied by density to get pixels, so at
     * density 2.0 the collapsed list is 37 * 2.0 = 74 px. The same product is the base of the
     * expand cap in changeTrashOpenClose.
     */
    private static int DEFAULT_TRASH_LIST_HEIGHT = 37;
	private ImageView backgroundImage;
	private ImageView logoImage;
	private RelativeLayout infoLayout;
	private TextView infoText;
	private RelativeLayout trashDateLayout;
	private TextView trashDateText;
	private ImageView changeTrashDateImage;
	private RelativeLayout trashInfoLayout;
	private ListView trashList;
	private ImageButton trashOpenCloseButton;
	private ImageView characterImage;
    private ImageButton calendarButton;
    private ImageButton chatbotButton;
    private CalendarView calendarView;

    /**
     * First notice row whose read flag is FLAG_OFF, found once in onCreateView. When it is null, a
     * tap on the info bar opens the notice list instead of the detail screen.
     */
    private JichitaiInfoDto newJichitaiInfoDto;
    private UserDto userDto;
    /**
     * Notice rows that are consumed from the front by showAppInfoAlert: each row that is shown or
     * skipped is removed, until the list is empty.
     */
    private List<AppInfoDto> appInfoList;
    /**
     * Display density read in onCreateView; it converts the dp constant to pixels in the
     * open/close code.
     */
    private float density;

	public static TopViewFragment newInstance() {
		TopViewFragment fragment = new TopViewFragment();
		return fragment;
	}

	public CalendarView getCalendarView() {

        return calendarView;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated views must be assigned first: every step below, the listeners, the
		// character rotation and the delayed layout tasks read these fields.
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_top_view, container, false);
		backgroundImage = (ImageView)view.findViewById(R.id.backgroundImage);
		logoImage = (ImageView)view.findViewById(R.id.logoImage);
		infoLayout = (RelativeLayout)view.findViewById(R.id.infoLayout);
		infoText = (TextView)view.findViewById(R.id.infoText);
		trashDateLayout = (RelativeLayout)view.findViewById(R.id.trashDateLayout);
		trashDateText = (TextView)view.findViewById(R.id.trashDateText);
		changeTrashDateImage = (ImageView)view.findViewById(R.id.changeTrashDateImage);
		trashInfoLayout = (RelativeLayout)view.findViewById(R.id.trashInfoLayout);
		trashList = (ListView)view.findViewById(R.id.trashList);
		trashOpenCloseButton = (ImageButton)view.findViewById(R.id.trashOpenCloseButton);
		characterImage = (ImageView) view.findViewById(R.id.characterImage);
        calendarButton = (ImageButton)view.findViewById(R.id.calendarButton);
        chatbotButton = (ImageButton)view.findViewById(R.id.chatbotButton);
        calendarView = (CalendarView)view.findViewById(R.id.calendarView);

        // The list and the handler are created before the settings block, which fills the list and
        // may post the rotation runnable on the handler.
        characterBitmapList = new ArrayList<Bitmap>();
        characterChangeHandler = new Handler();
        density = getResources().getDisplayMetrics().density;

		calendarView.setOnCalendarViewListener(this);

		// DB情報の取得
		now = new Date();
		nextDay = DateUtils.calculateDate(now, Calendar.DATE, 1);
		userDto = UserLogic.select(getActivity());

		// 自治体設定の反映
        JichitaiSettingDto setting = JichitaiSettingLogic.select(getActivity());
        // When there is no setting row, the images stay empty and the character list stays empty,
        // so no rotation runs. infoLayout and trashInfoLayout then keep the visibility given by
        // the layout.
        if (setting != null) {
            Activity activity = getActivity();
			// ロゴ画像
			Bitmap logo = FileUtil.loadImage(activity, setting.getLogo_image_name(), "/jichitai_setting_image");
            logoImage.setImageBitmap(logo);
			// スマイルナの画像
			Bitmap character1 = FileUtil.loadImage(activity, setting.getCharacter_image_name1(), "/jichitai_setting_image"); 
			// The first character image is added only if it loads. Names 2 and 3 are also checked
			// for emptiness before any load is tried, so the list holds from zero to three bitmaps
			// in name order.
			if (character1 != null) {
				characterBitmapList.add(character1);
			}
			if (!TextUtils.isEmpty(setting.getCharacter_image_name2())) {
				Bitmap character2 = FileUtil.loadImage(activity, setting.getCharacter_image_name2(), "/jichitai_setting_image"); 
				if (character2 != null) {
					characterBitmapList.add(character2);
				}
			}
			if (!TextUtils.isEmpty(setting.getCharacter_image_name3())) {
				Bitmap character3 = FileUtil.loadImage(activity, setting.getCharacter_image_name3(), "/jichitai_setting_image"); 
				if (character3 != null) {
					characterBitmapList.add(character3);
				}
			}

			// Index 0 is shown first; startCharacterChangeAnimation advances it and wraps back to
			// 0 after the last image.
			characterBitmapIndex = 0;
			if (characterBitmapList.size() > 0) {
				characterImage.setImageBitmap(characterBitmapList.get(characterBitmapIndex));
			}
			
			// スマイルナの画像をタップした時。
			characterImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With fewer than two images there is nothing to switch to. Clearing the
					// running animation and every pending callback before posting keeps a single
					// rotation chain, and the 1 ms delay starts a change almost at once instead of
					// after the usual 6 s.
					if (characterBitmapList.size() > 1) {
						characterImage.clearAnimation();
						characterChangeHandler.removeCallbacksAndMessages(null);
						characterChangeHandler.postDelayed(startCharacterChangeAnimation, 1);
					}
				}
			});

			// スマイルナアニメーションの準備・実行
	        if (characterBitmapList.size() > 1) {
        		// The automatic rotation starts 6 s after the view is created, and only when there
        		// are at least two images.
        		characterChangeHandler.postDelayed(startCharacterChangeAnimation, 6000);
	        }
	        
			// 背景画像
	        //どれくらいの大きさで画像を取り込むかは、最初にサイズを調べ、画像が大きければリサイズをかける。
			Bitmap background = FileUtil.loadImageReducingSize(activity, setting.getBackground_image_name(), "/jichitai_setting_image");
	        backgroundImage.setImageBitmap(background);
        }

        // 最初は非表示にしておく
		characterImage.setVisibility(View.INVISIBLE);
		
        // お知らせの未読情報を取得
        List<JichitaiInfoDto> jichitaiInfoList = JichitaiInfoLogic.selectAll(getActivity(), null);
        // Takes the first unread row in the order that selectAll returns; the break keeps later
        // unread rows from replacing it.
        for (JichitaiInfoDto jichitaiInfo : jichitaiInfoList) {
            if (jichitaiInfo.getRead_flg() == CommonConstants.FLAG_OFF) { // 未読
            	newJichitaiInfoDto = jichitaiInfo;
                break;
            }
        }
        
        // お知らせの反映
        if (newJichitaiInfoDto != null) {
            // The bar shows the notice's date and indexs joined by one space.
            infoText.setText(newJichitaiInfoDto.getDate() + " " + newJichitaiInfoDto.getIndexs());
        } else {
			infoText.setText(getResources().getText(R.string.jichitaiInfoNothing));
        }

		infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while a popup holds the "pop_layer" tag, or when the current
				// "layer_root" fragment is not a TopViewFragment. The calendar and chatbot buttons
				// use the same guard.
				if (getFragmentManager().findFragmentByTag("pop_layer") != null) {
					return;
				}
				Fragment f = getFragmentManager().findFragmentByTag("layer_root");
				if (f == null || !(f instanceof TopViewFragment)) {
					return;
				}
                if (newJichitaiInfoDto != null) { // 未読データ有りの場合、InformationDetailFragment表示
	    			FragmentManager fm = getFragmentManager();
	    			Fragment fragment = new InformationDetailFragment();
		            Bundle args = new Bundle();
		            // The detail fragment receives the unread row under the key "jichitaiInfoDto".
		            args.putSerializable("jichitaiInfoDto", newJichitaiInfoDto);
		            fragment.setArguments(args);
	    			FragmentTransaction tran = fm.beginTransaction();
	    			tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
	    			// replace is used without addToBackStack, so the new fragment takes over the
	    			// "layer_root" tag and this screen is not kept on the back stack.
	    			tran.replace(R.id.container, fragment, "layer_root");
	        		tran.commit();
                } else {
	    			FragmentManager fm = getFragmentManager();
	    			Fragment fragment = new InformationFragment();
	    			FragmentTransaction tran = fm.beginTransaction();
	    			tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
	    			tran.replace(R.id.container, fragment, "layer_root");
	        		tran.commit();
                }
			}
		});

		if (setting != null) {
			// Only the value 1 shows the notice bar. Any other value makes it INVISIBLE, which
			// keeps the space it takes in the layout, unlike GONE.
			if (setting.getInformation_use_kbn() == 1) {
				infoLayout.setVisibility(View.VISIBLE);
			} else {
				infoLayout.setVisibility(View.INVISIBLE);
			}
		}

		// viewを作る
		createTrashInfo();

		// createTrashInfo has already run, so the list and its adapter exist even when
		// calendar_use_kbn hides the panel here.
		if (setting != null) {
			if (setting.getCalendar_use_kbn() == 1) {
				trashInfoLayout.setVisibility(View.VISIBLE);
			} else {
				trashInfoLayout.setVisibility(View.INVISIBLE);
			}
		}

		// trashListHeight算出のため、リストのレイアウト完了後の動作を実装する。
		trashList.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						
						// getTrashListHeight needs the list's width, which is known only after
						// layout. The task posted here runs changeTrashOpenClose once, one second
						// later, with isTrashOpen still false from createTrashInfo, so the list
						// expands to fit its rows up to the cap. The isAdded check skips the call
						// if the fragment was removed during that second.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
				            	if (!isAdded()) {
				            		return;
				            	}
								changeTrashOpenClose();
							}
						}, 1000);
						// Removing the listener makes it fire only once. The removal method was
						// renamed at API 16 (JELLY_BEAN), which is why there are two branches.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							trashList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							trashList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});

		calendarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getFragmentManager().findFragmentByTag("pop_layer") != null) {
					return;
				}
				Fragment f = getFragmentManager().findFragmentByTag("layer_root");
				if (f == null || !(f instanceof TopViewFragment)) {
					return;
				}
		    	Fragment fragment = new CalendarViewFragment();
		    	FragmentTransaction tran = getFragmentManager().beginTransaction();
				tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		    	tran.replace(R.id.container, fragment, "layer_root");
		    	tran.commit();
			}
		});

        // Both buttons start invisible. Only the delayed calendar-layout task below can reveal
        // them, after reading the setting again.
        calendarButton.setVisibility(View.INVISIBLE);
        chatbotButton.setVisibility(View.INVISIBLE);
        
        chatbotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager().findFragmentByTag("pop_layer") != null) {
                    return;
                }
                // The availability check comes before the root guard, so the "unavailable" message
                // can appear even when another fragment is the current root.
                if (!CommonUtil.isChatbotAvailable()) {
                    AlertDialogUtil.alertNoTitle(getActivity(), getString(R.string.msg_chatbot_unavailable));
                    return;
                }
                Fragment f = getFragmentManager().findFragmentByTag("layer_root");
                if (f == null || !(f instanceof TopViewFragment)) {
                    return;
                }
                Fragment fragment = new ChatbotFragment();
                FragmentTransaction tran = getFragmentManager().beginTransaction();
                tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                tran.replace(R.id.container, fragment, "layer_root");
                tran.commit();
            }
        });
        
		// カレンダーを週表示に変更
        calendarView.setWeekCalendar(true);

        // カレンダーのレイアウト完了後、キャラクター画像とボタンを表示し、カレンダーを作成する。
        ViewTreeObserver vto = calendarView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        	@Override
        	public void onGlobalLayout() {
				// The one-second delay comes after layout, and each fade-in lasts 500 ms. The
				// chatbot branch has no else, so the button stays INVISIBLE from its earlier
				// setting when the condition fails.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
		            	if (!isAdded()) {
		            		return;
		            	}
						characterImage.setVisibility(View.VISIBLE);
						AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
						alpha.setDuration(500);
						characterImage.startAnimation(alpha);
		                JichitaiSettingDto latestSetting = JichitaiSettingLogic.select(getActivity());
		                // The setting is read again when the delayed task runs. The calendar
		                // button and the calendar itself depend on calendar_use_kbn == 1; the
		                // chatbot button needs both availability and chatbot_public_flag == 1.
		                // Without a setting row neither is shown.
		                if (latestSetting == null) {
		                	return;
		                }
		                if (latestSetting.getCalendar_use_kbn() == 1) {
		                	calendarButton.setVisibility(View.VISIBLE);
							AlphaAnimation alpha2 = new AlphaAnimation(0.0F, 1.0F);
							alpha2.setDuration(500);
							calendarButton.startAnimation(alpha2);
		                } else {
		                	calendarButton.setVisibility(View.INVISIBLE);
		                }
		                if (CommonUtil.isChatbotAvailable() && latestSetting.getChatbot_public_flag() == CommonConstants.FLAG_ON) {
			                chatbotButton.setVisibility(View.VISIBLE);
							AlphaAnimation alpha2 = new AlphaAnimation(0.0F, 1.0F);
							alpha2.setDuration(500);
							chatbotButton.startAnimation(alpha2);
		                }
		                
		                // カレンダーを利用する場合のみカレンダーを作成
		                if (latestSetting.getCalendar_use_kbn() == 1) {
		                	calendarView.createCalendar();
		                }
					}
				}, 1000);
	        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    calendarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	        	} else {
                    calendarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	        	}
        	}
        });

        // The AppController flag is set to true only when showAppInfoAlert runs out of rows. If
        // the view is rebuilt before the last dialog is dismissed, the rows are loaded again and
        // the remaining ones are shown again. The query receives the current time formatted as
        // "yyyy/MM/dd HH:mm".
        if (!AppController.getInstance().isAppInfoDisplayFlag()) {
        	String currentDateTime = DateUtils.convDateToString(now, "yyyy/MM/dd HH:mm");
        	appInfoList = AppInfoLogic.select(getActivity(), currentDateTime);
        	showAppInfoAlert();
        }
        
        menuButton = (ImageButton)view.findViewById(R.id.menuButton);
        // The drawer does not open while a "pop_layer" popup is shown.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getFragmentManager().findFragmentByTag("pop_layer") != null) {
                    return;
                }
                openDrawer();
            }
        });

		return view;
	}

    @Override
    public void onResume() {
        super.onResume();
    }


	// ### スマイルナアニメーション ######################################################
    private final Runnable startCharacterChangeAnimation = new Runnable() {
		@Override
		public void run() {
	    	// スマイルナの画像を0.5秒でフェードアウトさせたのち、別の画像をフェードインさせる。
			final AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
			fadeOut.setDuration(500);
			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					// The index wraps to 0 once it reaches the list size, so it always stays a
					// valid position in the list.
					characterBitmapIndex++;
					if (characterBitmapIndex >= characterBitmapList.size()) {
						characterBitmapIndex = 0;
					}
					characterImage.setImageBitmap(characterBitmapList.get(characterBitmapIndex));
					final AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
					fadeIn.setDuration(500);
					fadeIn.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							characterChangeHandler.postDelayed(startCharacterChangeAnimation, 6000);
						}
					});
					characterImage.startAnimation(fadeIn);
				}
			});
			characterImage.startAnimation(fadeOut);
		}
	};

	// ### ゴミ種別／予定ゴミ #####################################################

    private void createTrashInfo() {
    	
    	// These flags are reset to their starting state. A false isTrashOpen means the next
    	// changeTrashOpenClose call expands the list.
    	isTrashOpen = false;
    	isTrashAnimation = false;
    	isTrashListScroll = false;
    	
		// 本日分カレンダー（リマインダー含む）の取得
        todayCalendarDtoList = CalendarLogic.selectByDate(getActivity(), 
				DateUtils.convDateToString(now, "y"), DateUtils.convDateToString(now, "M"), DateUtils.convDateToString(now, "d"));
		// 明日分カレンダー（リマインダー含む）の取得
        tomorrowCalendarDtoList = CalendarLogic.selectByDate(getActivity(), 
				DateUtils.convDateToString(nextDay, "y"), DateUtils.convDateToString(nextDay, "M"), DateUtils.convDateToString(nextDay, "d"));

        // listの作成
        todayTrashDataList = createTrashList(todayCalendarDtoList);
        tomorrowTrashDataList = createTrashList(tomorrowCalendarDtoList);
        
        // 当日のゴミ排出情報を表示する時刻か否か
        String currentTime = DateUtils.convDateToString(now, "HH:mm");
        // A string comparison works here because "HH:mm" is zero-padded 24-hour time. For example,
        // "09:30" sorts before "12:00", so today is shown; "12:00" or any later time shows
        // tomorrow.
        if (currentTime.compareTo("12:00") < 0) {
        	isToday = true;
        } else {
        	isToday = false;
        }
        setTrashDateText();

        // set listener
        trashDateLayout.setOnClickListener(trashDateLayoutListener);
    	
        // 初期表示のゴミ種別リストを作る
        trashDataList = new ArrayList<CommonListViewRow>();
        if (isToday) {
            trashDataList.addAll(todayTrashDataList);
        } else {
            trashDataList.addAll(tomorrowTrashDataList);
        }
        
        // ゴミ種別と分別方法リストのマップの作成（キーはtrash_kind_idで、中身はこの種のごみに対する分別方法の条件リスト）
        todayTrashKindBenrichoListMap = createTrashKindBenrichoListMap(todayCalendarDtoList);
        tomorrowTrashKindBenrichoListMap = createTrashKindBenrichoListMap(tomorrowCalendarDtoList);

        adapter = new TrashListAdapter(getActivity(), R.layout.row_trash_kind, trashDataList);
        trashList.setChoiceMode(ListView.CHOICE_MODE_NONE);
        trashList.setAdapter(adapter);
        
        // スクロール不可の状態では、ゴミ種のリスト上のドラッグ操作を無視する
        trashList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so drag moves are swallowed unless
				// isTrashListScroll is true. That flag is set only when the expanded list was
				// capped. Down and up events still pass through, so row taps keep working.
				if(event.getAction() == MotionEvent.ACTION_MOVE) { // スクロール不可ならtrueを返してイベントを消費する
                    return !isTrashListScroll;
                } else { // ACTION_MOVE以外は通常通り処理させる
                    return false;
                }
			}
		});

        // リスト内アイテムをタップした時。
        trashList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        		// The placeholder row (view type 0) carries no item and is ignored. The lookup
        		// uses isToday, so it matches the day currently shown.
        		if (trashDataList.get(position).getViewType() == 1) { // タップしたのがゴミ種別なら
            		CalendarDto item = (CalendarDto) trashDataList.get(position).getItem();
            		List<TrashKindBenrichoDto> trashKindBenrichoDtoList = getTrashKindBenrichoListMap(isToday).get(item.getTrash_kind_id());
            		if (trashKindBenrichoDtoList.size() > 0) { // 分別方法の登録があれば
                    	goBenrichoLink(item.getTrash_kind_id());
                    }
        		}
            }
        });

        trashOpenCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTrashOpenClose();
			}
		});
    }
    
    /**
     * ゴミの種類のListViewの1行分の表示データリストの作成
     * カレンダーの予定にゴミ種別が無い場合は、ViewTypeを0として表示アイテムは空にして返す。
     * 
     * @param calendarDtoList カレンダーデータ
     * @return 表示アイテムリスト
     */
    public List<CommonListViewRow> createTrashList(List<CalendarDto> calendarDtoList) {
		// An empty input gives exactly one type-0 placeholder row, so the list always has a row to
		// show the "nothing" text. Otherwise there is one type-1 row per calendar entry, in input
		// order; for example, two entries give two rows.
		List<CommonListViewRow> trashDataList = new ArrayList<CommonListViewRow>();
        if (calendarDtoList.size() == 0) {
		   	CommonListViewRow row = new CommonListViewRow();
		   	row.setViewType(0);
		   	row.setItem(null);
		   	trashDataList.add(row);
        } else {
    		for (CalendarDto calendarDto : calendarDtoList) {
    		   	CommonListViewRow row = new CommonListViewRow();
    		   	row.setViewType(1);
    		   	row.setItem(calendarDto);
    		   	trashDataList.add(row);
    		}
        }
        return trashDataList;
    }
    
    /**
     * ゴミ種別と分別方法リストのマップの作成
     *
     * @param calendarDtoList カレンダーデータ
     * @return ゴミ種別IDごとの分別方法リスト
     */
    public Map<Long, List<TrashKindBenrichoDto>> createTrashKindBenrichoListMap(List<CalendarDto> calendarDtoList) {
		// Runs one TrashKindBenrichoLogic query per calendar entry. The map is keyed by
		// trash_kind_id, and its value is the list that query returns.
		Map<Long, List<TrashKindBenrichoDto>> trashKindBenrichoListMap = new HashMap<Long, List<TrashKindBenrichoDto>>();
        for (CalendarDto calendarDto : calendarDtoList) {
            List<TrashKindBenrichoDto> trashKindBenrichoDtoList = TrashKindBenrichoLogic.getCategoryCheckedTrashKindBenrichoDtoList(getActivity(), calendarDto.getTrash_kind_id());
    		trashKindBenrichoListMap.put(calendarDto.getTrash_kind_id(), trashKindBenrichoDtoList);
        }
        return trashKindBenrichoListMap;
    }

    private Map<Long, List<TrashKindBenrichoDto>> getTrashKindBenrichoListMap(boolean isToday) {
    	if (isToday) {
    		return todayTrashKindBenrichoListMap;
    	} else {
    		return tomorrowTrashKindBenrichoListMap;
    	}
    }
    
    /**
     * Binds rows from the fragment's trashDataList field, which is the same list given to the
     * constructor. The current isToday value decides which map supplies the link rules.
     */
    private class TrashListAdapter extends ArrayAdapter<CommonListViewRow> {

        private LayoutInflater layoutInflater;

        public TrashListAdapter(Context c, int id, List<CommonListViewRow> objects) {
            super(c, id, objects);
            layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		   	ViewHolder holder;
	
		   	// A new row view is inflated only when no recycled one is given. Its child views are
		   	// cached in a ViewHolder stored as the view's tag.
		   	if (convertView == null) {
		   		convertView = layoutInflater.inflate(R.layout.row_trash_kind, null);
		   		holder = new ViewHolder();
		   		holder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout);
		   		holder.benrichoLinkView = (ImageView)convertView.findViewById(R.id.benrichoLinkImage);
		   		holder.imageView = (ImageView)convertView.findViewById(R.id.trashKindImage);
		   		holder.text = (TextView)convertView.findViewById(R.id.trashKindName);
		   		convertView.setTag(holder);
		   	} else {
		   		holder = (ViewHolder) convertView.getTag();
		   	}
	
			// The background and the link icon are reset on every bind, because a recycled view
			// may still carry the link style of a row it showed before.
			holder.relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
			holder.benrichoLinkView.setVisibility(View.GONE);
		   	if (trashDataList.get(position).getViewType() == 0) {
		        holder.text.setText(getString(R.string.trash_info_nothing));
		        holder.imageView.setImageBitmap(null);
		   	} else if (trashDataList.get(position).getViewType() == 1) {	
	            CalendarDto item = (CalendarDto) trashDataList.get(position).getItem();
	        	holder.text.setText(item.getTrash_kind_name());
	            
	            Bitmap bm = FileUtil.loadImage(getActivity(), item.getIcon_name(), "/trash_kind_image");
	            // A missing icon clears the one a recycled row still shows.
	            holder.imageView.setImageBitmap(bm);
	           
	            List<TrashKindBenrichoDto> trashKindBenrichoDtoList = getTrashKindBenrichoListMap(isToday).get(item.getTrash_kind_id());
	            // The null check covers a trash_kind_id missing from the map. Only rows that have
	            // sorting rules get the link icon and the list_item_white drawable.
	            if (trashKindBenrichoDtoList != null && trashKindBenrichoDtoList.size() > 0) { // 分別方法の登録があれば
	            	holder.benrichoLinkView.setVisibility(View.VISIBLE);
	            	holder.relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_white));
	            }
	        }
	
	           return convertView;
	    }
		
		private class ViewHolder {
			RelativeLayout relativeLayout;
			ImageView benrichoLinkView;
			ImageView imageView;
			TextView text;
	    }
	}
	
    /**
     * Switches the panel between today and tomorrow. It is ignored while any trash animation runs,
     * and it sets the busy flag at once. The header and the list fade out together over 500 ms.
     * When the header's fade-out ends, the day flips, the text and rows refresh, and both fade
     * back in.
     */
    View.OnClickListener trashDateLayoutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if (isTrashAnimation) {
				return;
			}
        	isTrashAnimation = true;

        	// タイトルとリストを0.5秒でフェードアウトさせたのち、表示日を切り替えてフェードインさせる。
			final AlphaAnimation dateFadeOut = new AlphaAnimation(1.0F, 0.0F);
			dateFadeOut.setDuration(500);
			dateFadeOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Flipping isToday here, before the adapter refresh, also changes which map
					// getView uses for the rows that are rebound next.
					isToday = !isToday;
					setTrashDateText();
					trashDataList.clear();
					if (isToday) {
						trashDataList.addAll(todayTrashDataList);
					} else {
						trashDataList.addAll(tomorrowTrashDataList);
					}
					adapter.notifyDataSetChanged();
					final AlphaAnimation dateFadeIn = new AlphaAnimation(0.0F, 1.0F);
					dateFadeIn.setDuration(500);
					dateFadeIn.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							isTrashAnimation = false;
							// changeTrashOpenClose flips isTrashOpen when its animation ends, so
							// flipping it here first keeps the panel's state and only resizes it.
							// An open panel re-expands to fit the new day's rows; a closed one
							// goes back to the collapsed height.
							isTrashOpen = !isTrashOpen;
							changeTrashOpenClose();
						}
					});
					trashDateLayout.startAnimation(dateFadeIn);
					final AlphaAnimation listFadeIn = new AlphaAnimation(0.0F, 1.0F);
					listFadeIn.setDuration(500);
					trashList.startAnimation(listFadeIn);
				}
			});
			trashDateLayout.startAnimation(dateFadeOut);
			final AlphaAnimation listFadeOut = new AlphaAnimation(1.0F, 0.0F);
			listFadeOut.setDuration(500);
			trashList.startAnimation(listFadeOut);
		}
	};
	
	/**
	 * The header shows the day label and the month/day of now or nextDay. The switch image offers
	 * the other day.
	 */
	private void setTrashDateText() {
		if (isToday) {
			trashDateText.setText(getString(R.string.today_trash_info_header) + " ("  +  DateUtils.convDateToString(now, "M/d") + ")");
			changeTrashDateImage.setImageDrawable(getResources().getDrawable(R.drawable.change_tomorrow_button));
		} else {
			trashDateText.setText(getString(R.string.tomorrow_trash_info_header) + " ("  +  DateUtils.convDateToString(nextDay, "M/d") + ")");
			changeTrashDateImage.setImageDrawable(getResources().getDrawable(R.drawable.change_today_button));
		}
	}
	
	/**
	 * The button is shown only when all rows together are taller than the collapsed height. For
	 * example, at density 2.0 the rows must add up to more than 74 px.
	 */
	private void setTrashOpenCloseButtonVisibility() {
		if (getTrashListHeight() > DEFAULT_TRASH_LIST_HEIGHT * density) {
			trashOpenCloseButton.setVisibility(ImageButton.VISIBLE);
		} else {
			trashOpenCloseButton.setVisibility(ImageButton.INVISIBLE);
		}
	}
	
    // リスト全行を表示した場合の高さの合計を取得
    private int getTrashListHeight() { 
        int height=0;
        for (int i = 0; i < trashDataList.size(); i++) {
    		View item = trashList.getAdapter().getView(i, null, trashList);
        	item.setLayoutParams(new ViewGroup.LayoutParams(trashList.getWidth(), 0));
        	item.measure(View.MeasureSpec.makeMeasureSpec(trashList.getWidth(), View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        	height += item.getMeasuredHeight();
        }
        return height;
    }
	
	/**
	 * isTrashOpen holds the state before this call; the animator's end listener flips it. The
	 * isTrashAnimation flag makes a second call during a running animation return at once.
	 */
	private void changeTrashOpenClose() {
		
		if (isTrashAnimation) {
			return;
		}
    	isTrashAnimation = true;
		
	    int start;
	    int end;
		// When collapsing, the list scrolls back to the top, drag scrolling is disabled, and the
		// target is the collapsed height.
		if (isTrashOpen) {
			isTrashListScroll = false;
			trashList.smoothScrollToPosition(0, 0);
			start = trashList.getHeight();
			end = (int) (DEFAULT_TRASH_LIST_HEIGHT * density);
		} else {
		    // When expanding, the target is the full row height, capped at the collapsed height
		    // plus the character image's height. For example, at density 2.0 with a 300 px
		    // character the cap is 74 + 300 = 374 px. Rows totalling 450 px are capped there,
		    // scrolling is enabled and the list scrolls to its last row.
		    end = getTrashListHeight();
		    int maxEnd = (int) (DEFAULT_TRASH_LIST_HEIGHT * density + characterImage.getHeight());
		    if (end > maxEnd) {
		        end = maxEnd;
		        isTrashListScroll = true;
		        trashList.smoothScrollToPosition(trashDataList.size() - 1);
		    } else {
		    	isTrashListScroll = false;
		    }
			start = trashList.getHeight();
		}

		ValueAnimator viewAnimator = ValueAnimator.ofInt(start, end);
	    viewAnimator.addUpdateListener(trashOpenCloseAnimatorUpdateListener);
	    viewAnimator.addListener(trashOpenCloseAnimatorListener);
	    // Equal start and end values give a zero duration, so the end listener still runs and
	    // flips the state.
	    viewAnimator.setDuration((start == end) ? 0 : 500);
	    viewAnimator.start();

	}

	/**
	 * Writes each animated integer into the list's layout height. After the fragment is detached,
	 * updates are ignored.
	 */
	ValueAnimator.AnimatorUpdateListener trashOpenCloseAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
	    @Override
	    public void onAnimationUpdate(ValueAnimator animation) {
	    	// 画面から外れた後は処理しない
	    	if (!isAdded()) {
	    		return;
	    	}
	        final Integer val = (Integer) animation.getAnimatedValue();
            final ViewGroup.LayoutParams layoutParams = trashList.getLayoutParams();
            layoutParams.height = val;
            trashList.setLayoutParams(layoutParams);
	    }
	};
	
	Animator.AnimatorListener trashOpenCloseAnimatorListener = new Animator.AnimatorListener() {
		
		@Override
		public void onAnimationStart(Animator animation) {}
		
		@Override
		public void onAnimationRepeat(Animator animation) {}
		
		// After collapsing (isTrashOpen still true) the button shows trash_open; after expanding
		// it shows trash_close. Only then is the state flipped and the busy flag cleared.
		@Override
		public void onAnimationEnd(Animator animation) {
	    	// 画面から外れた後は処理しない
	    	if (!isAdded()) {
	    		return;
	    	}
			setTrashOpenCloseButtonVisibility();
			if (isTrashOpen) {
				trashOpenCloseButton.setImageDrawable(getResources().getDrawable(R.drawable.trash_open));
			} else {
				trashOpenCloseButton.setImageDrawable(getResources().getDrawable(R.drawable.trash_close));
			}
			isTrashOpen = !isTrashOpen;
			isTrashAnimation = false;
		}
		
		@Override
		public void onAnimationCancel(Animator animation) {}
	};

    /**
     * Handles the front row of appInfoList. Rows that were already shown are skipped by removing
     * them and recursing. The row shown waits for its dialog button, which removes it and
     * recurses, so only one dialog is open at a time. An empty or null list sets the AppController
     * flag and ends the chain.
     */
    private void showAppInfoAlert() {
    	if (appInfoList == null || appInfoList.size() == 0) {
    		AppController.getInstance().setAppInfoDisplayFlag(true);
    		return;
    	}
		// A row with any other display_kbn is not skipped, and is shown each time this chain runs.
		AppInfoDto appInfoDto = appInfoList.get(0);
		// 表示区分が"1" & 参照日時に日付が設定されている場合は、既に表示済みのためメッセージ表示は行わない
		if(CommonConstants.APP_INFO_DISPLAY_KBN_ONE_TIME.equals(appInfoDto.getDisplay_kbn())
				&& !TextUtils.isEmpty(appInfoDto.getReference_datetime())) {
			appInfoList.remove(0);
			showAppInfoAlert();
			return;
		}
		// 表示区分が"2" & 参照日時が設定されていて、現在の日付と同じ場合は、既に表示済みのためメッセージ表示は行わない
		if(CommonConstants.APP_INFO_DISPLAY_KBN_ONE_DAY_ONE_TIME.equals(appInfoDto.getDisplay_kbn())
				&& !TextUtils.isEmpty(appInfoDto.getReference_datetime())
				&& DateUtils.convDateToString(now, "yyyy/MM/dd")
					.equals(DateUtils.convStringFormat(appInfoDto.getReference_datetime(), "yyyy/MM/dd HH:mm", "yyyy/MM/dd"))) {
			appInfoList.remove(0);
			showAppInfoAlert();
			return;
		}
		// メッセージを表示
		AlertDialogUtil.alertWithEvent(getActivity(), appInfoDto.getTitle(), appInfoDto.getMain_text(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The list has not changed since the dialog opened, so row 0 is still the row this
				// dialog shows.
				AppInfoDto appInfoDto = appInfoList.get(0);
				// 参照日時を更新
				AppInfoLogic.updateReferenceDatetime(getActivity(), appInfoDto.getApp_info_id(), DateUtils.convDateToString(now, "yyyy/MM/dd HH:mm"));
				appInfoList.remove(0);
				showAppInfoAlert();
			}
		});
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The large bitmaps are released with the view, the character change stops (the next view
        // starts it again), and the calendar popup window is dismissed so it does not stay open
        // after the view is gone.
        characterChangeHandler.removeCallbacksAndMessages(null);
        logoImage.setImageBitmap(null);
        characterImage.setImageBitmap(null);
        backgroundImage.setImageBitmap(null);
        if (calendarView != null) {
            calendarView.dismissPopupWindow();
        }
        System.gc();
    }

    // ##############################
    /** Calendar */
    // ##############################
    @Override
    public void onCalendarClick(CalendarDayData dayData, Map<String, Bitmap> reminderImageMap) {
        // A day that has any calendar or reminder entry opens the popup. An empty day goes
        // straight to reminderFragmentOpen with the day's ymd.
        if (dayData.getCalendarDtoList().size() > 0 || dayData.getReminderDtoList().size() > 0) {
            showPopup(dayData, reminderImageMap);
        } else {
            reminderFragmentOpen(dayData.getYmd());
        }
    }

    /**
     * The popup is added on top of the root, under the "pop_layer" tag and on the back stack. Back
     * removes it, and while it is shown the "pop_layer" guards in this class block the other
     * buttons.
     */
    public void showPopup(CalendarDayData dayData, Map<String, Bitmap> reminderImageMap) {
        FragmentManager fm = getFragmentManager();
        Fragment f = CalendarPopupFragment.newInstance(dayData);
        FragmentTransaction tran = fm.beginTransaction();
        tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        tran.add(R.id.container, f, "pop_layer");
        tran.addToBackStack(null);
        tran.commit();
    }

    // 分別方法のリンク先へ遷移
    public void benrichoLinkFragmentOpen(BenrichoDto benrichoDto, TrashKindBenrichoDto trashKindBenrichoDto) {
		FragmentManager fm = getFragmentManager();

		// 重複して表示されないように
		if (fm.findFragmentByTag("benricho_layer_link") == null) {
			Fragment simpleFragment = BenrichoLinkFragment.newInstance(benrichoDto, trashKindBenrichoDto, false);
			FragmentTransaction tran = fm.beginTransaction();
			
			// アニメーション設定
			tran.setCustomAnimations(R.animator.slide_in_up, 0, 0, R.animator.slide_out_down);
			tran.add(R.id.container, simpleFragment, "benricho_layer_link");
			tran.addToBackStack(null);
			// A downloaded image may arrive after the activity saved its state.
			tran.commitAllowingStateLoss();
		}
    }

    /**
     * This handler runs the character rotation chain. onDestroyView and the character tap remove
     * all its callbacks.
     */
    private Handler characterChangeHandler;
    private List<Bitmap> characterBitmapList;
    private int characterBitmapIndex;

	// 表示ゴミ一覧カレンダー日付
	private Date now;
	private Date nextDay;
    /**
     * isToday chooses which day's rows and map are used. isTrashAnimation is the busy flag shared
     * by the date switch and open/close. isTrashOpen is true once the list has been expanded.
     * isTrashListScroll allows drag scrolling only for a capped list.
     */
    private boolean isToday;
    private boolean isTrashAnimation;
    private boolean isTrashOpen;
    private boolean isTrashListScroll;

	private List<CalendarDto> todayCalendarDtoList;
    private List<CommonListViewRow> todayTrashDataList;
	private Map<Long, List<TrashKindBenrichoDto>> todayTrashKindBenrichoListMap;
	private List<CalendarDto> tomorrowCalendarDtoList;
    private List<CommonListViewRow> tomorrowTrashDataList;
	private Map<Long, List<TrashKindBenrichoDto>> tomorrowTrashKindBenrichoListMap;

    /**
     * Rows currently bound to the adapter, always copied from either todayTrashDataList or
     * tomorrowTrashDataList.
     */
    private List<CommonListViewRow> trashDataList;
    private TrashListAdapter adapter;

    /**
     * 分別方法のリンク先へ遷移
     */
    public void goBenrichoLink(long trashKindId) {
        List<TrashKindBenrichoDto> trashKindBenrichoDtoList = getTrashKindBenrichoListMap(isToday).get(trashKindId);
        // 選択済みのものを優先し、無ければ先頭のtrashKindBenrichoDtoを使う
        TrashKindBenrichoDto selectedTrashKindBenrichoDto = trashKindBenrichoDtoList.get(0);
        for (TrashKindBenrichoDto t : trashKindBenrichoDtoList) {
            if (t.getIs_selected() == 1) {
            	selectedTrashKindBenrichoDto = t;
                break;
            }
        }
    	List<BenrichoDto> benrichoDtoList = BenrichoLogic.selectByBenrichoId(getActivity(), selectedTrashKindBenrichoDto.getBenricho_id());
        if (benrichoDtoList.size() > 0) {
        	final BenrichoDto benrichoDto = benrichoDtoList.get(0);
	        if (FileUtil.isExistsImage(getActivity(), benrichoDto.getImage_name(), "/benricho_image")) {
	    		benrichoLinkFragmentOpen(benrichoDto, selectedTrashKindBenrichoDto);
	        } else {
		        // 画像の取得
		        String appVersionParam = "a" + AppVersionLogic.selectVersionStr(getActivity());
		        UserDto objUser = UserLogic.select(getActivity());
				// The {0}, {1} and {2} placeholders take the values of the array below, in order.
				String url = "allData/getBenrichoImage?app_version={0}&user_id={1}&benricho_id={2}";
				final TrashKindBenrichoDto finalSelectedTrashKindBenrichoDto = selectedTrashKindBenrichoDto;
		        APIAccessController.access(getActivity(), url,
		        		new String[] { appVersionParam, objUser.getUser_id(), String.valueOf(benrichoDto.getBenricho_id()) },
		                        new Response.Listener<JSONObject>() {
		            @Override
		            public void onResponse(JSONObject response) {
		                final RestForm<BenrichoRestForm> restForm = new RestForm<BenrichoRestForm>(response, BenrichoRestForm.class);
		                BenrichoRestForm rest_result = restForm.getRest_result();
		                // The progress dialog is hidden before the isAdded check, so it is closed
		                // even when the response arrives after the user left.
		                APIAccessController.hideProgressDialog();
		                // The user left this screen while the image came.
		                if (!isAdded()) {
		                	return;
		                }

		                // Only the normal error kbn saves the image under the benricho row's image
		                // name and opens the fragment. For any other value, dismissing the error
		                // message runs the app version check with the same response.
		                if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
		                    // 保存
		                		FileUtil.saveImage(getActivity(), rest_result.getBenricho_image(), benrichoDto.getImage_name(), "/benricho_image");
		                		benrichoLinkFragmentOpen(benrichoDto, finalSelectedTrashKindBenrichoDto);
		                } else {
		                    // エラーの場合は通信エラーメッセージを出力
		            		AlertDialogUtil.alertNoTitleWithEvent(getActivity(), restForm.getRest_error_massage(), 
		            				new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
				                            // バージョンチェック
			                                CommonUtil.checkAppNewVersion(getActivity(), restForm);
										}
			                });
		                }
		            }
		        }, null);
	        }
        }
    }
}
