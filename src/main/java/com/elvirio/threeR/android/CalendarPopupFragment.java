/*
 * Shows one calendar day's entries as a tappable list: first a row per garbage kind, then, when
 * reminders exist, a header row and one row per reminder. onCreateView reads the day passed
 * through the arguments and builds the row list and a map from each kind id to its linked Benricho
 * rows. Both go to an adapter that calls back getView for each position. Tapping a kind row that
 * has linked entries opens a Benricho link layer, first downloading the image through the API when
 * it is not yet on disk. Reminder rows and the reminder button open a reminder layer, and the
 * background pops the back stack. Every handler shares the isAnimation flag, which startAnimation
 * sets for 500 ms, so taps during a transition are ignored.
 */
package com.elvirio.threeR.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CalendarDayData;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.common.CommonCustomAdapter;
import com.elvirio.threeR.android.common.CommonListViewRow;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.BenrichoRestForm;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.BenrichoLogic;
import com.elvirio.threeR.android.database.TrashKindBenrichoLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.BenrichoDto;
import com.elvirio.threeR.android.database.dto.CalendarDto;
import com.elvirio.threeR.android.database.dto.ReminderDto;
import com.elvirio.threeR.android.database.dto.TrashKindBenrichoDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * カレンダーポップアップフラグメント.
 */
public class CalendarPopupFragment extends BaseFragment implements CommonCustomAdapter.OnAdapterListener {

    /**
     * Bundle keys shared by the newInstance factories and onCreate; a renamed key must change in
     * both places or onCreate reads nothing.
     */
    private static final String ARG_PARAM_CALENDAR_DAY_DATA = "CALENDAR_DAY_DATA";
    private static final String ARG_PARAM_TRASH_ICON_MAP = "TRASH_ICON_MAP";
    private static final String ARG_PARAM_IS_ONLY_BENRICHO_LINK = "IS_ONLY_BENRICHO_LINK";

    private RelativeLayout mainLayout;
    private TextView mYYYYMM;
    private ListView mListView;
    private Button reminderButton;

    private OnFragmentInteractionListener mListener;
    // Viewのリスト
    private List<CommonListViewRow> list;
    private Context mContext;
    // リサイクルカレンダーデータ
    private CalendarDayData calendarDayData;
    private Map<String, Bitmap> trashIconMap;
    /**
     * Replaced by a new instance whenever the rows are rebuilt, in onCreateView and listRefresh.
     */
    private CommonCustomAdapter adapter;
    /**
     * When true the header view is hidden; the one-argument factory never stores it, so getBoolean
     * returns false.
     */
    private boolean isOnlyBenrichoLink;
    /**
     * True for 500 ms after any accepted tap; every click handler returns at once while it is set.
     */
    private boolean isAnimation;

    /**
     * Kind id to its linked Benricho rows, built from the same day data as list so that getView
     * and the tap handler can look up any type 0 row's kind.
     */
    private Map<Long, List<TrashKindBenrichoDto>> trashKindBenrichoListMap;

    /**
     * The platform recreates fragments through this no-argument constructor, so all inputs must
     * travel through setArguments, as the factories do.
     */
    public CalendarPopupFragment() {
        // Required empty public constructor
    }

    /**
     * 新しいインスタンスを生成.
     *
     * @param calData カレンダーデータ（その日の分だけ）
     * @return フラグメント
     */
    public static CalendarPopupFragment newInstance(CalendarDayData calData) {
        // Leaves the link-only flag out of the arguments, so the header stays visible.
        CalendarPopupFragment fragment = new CalendarPopupFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_CALENDAR_DAY_DATA, calData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 新しいインスタンスを生成.
     *
     * @param calData カレンダーデータ（その日の分だけ）
     * @param isOnlyBenrichoLink ベンリッチョリンクのみを表示
     * @return フラグメント
     */
    public static CalendarPopupFragment newInstance(CalendarDayData calData, boolean isOnlyBenrichoLink) {
        CalendarPopupFragment fragment = new CalendarPopupFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_CALENDAR_DAY_DATA, calData);
        args.putBoolean(ARG_PARAM_IS_ONLY_BENRICHO_LINK, isOnlyBenrichoLink);
        fragment.setArguments(args);
        return fragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads calendarDayData without a null check, so the fragment has to be built
        // through one of the newInstance factories.
        if (getArguments() != null) {
            calendarDayData = (CalendarDayData)getArguments().getSerializable(ARG_PARAM_CALENDAR_DAY_DATA);
            isOnlyBenrichoLink = getArguments().getBoolean(ARG_PARAM_IS_ONLY_BENRICHO_LINK);
        }
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calendar_popup, container, false);
        mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        mYYYYMM = (TextView) view.findViewById(R.id.popup_yyyy_mm_text);
        mListView = (ListView) view.findViewById(R.id.trash_list);
        reminderButton = (Button) view.findViewById(R.id.reminder_button);

        // The date text is shown exactly as getYmd returns it.
        mYYYYMM.setText(calendarDayData.getYmd());

        // 補足：ページを開いた切り替えフラグを初期化
        isAnimation = false;
        // リストデータ作成
        list = createList(calendarDayData);
        // Must be rebuilt from the same CalendarDayData as list, or a kind row's lookup in the
        // click handler and getView may find no entry.
        trashKindBenrichoListMap = createTrashKindBenrichoListMap(calendarDayData);
        // カスタムアダプタの生成（アダプタに上記で作成したリストを設定）
        adapter = new CommonCustomAdapter(this, list, 3);
        // Rows are never held as selected; a tap only reaches the item click listener.
        mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        // アダプタ設定
        mListView.setAdapter(adapter);

        // ベンリッチヨリンク表示の場合はヘッダーを非表示
        if (isOnlyBenrichoLink) {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }

        // リストビュータッチ時
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // アニメーション中は操作無効
                if (isAnimation) {
                    return;
                }

                // Runs before the row type is checked, so a tap on the header row or on a kind
                // without links still blocks input for 500 ms.
                startAnimation(); // アニメーション開始

                // ベンリッチョリンク
                if (list.get(position).getViewType() == 0) {
                    // Type 0 rows carry a CalendarDto; the link opens only when the map holds at
                    // least one linked entry for that kind.
                    CalendarDto dto = (CalendarDto) list.get(position).getItem();
                    if (trashKindBenrichoListMap.get(dto.getTrash_kind_id()).size() > 0) {
                        // ベンリッチョリンク押下
                        goBenrichoLink(dto.getTrash_kind_id());
                    }
                }

                // 通知の場合はリマインダーを表示
                if (list.get(position).getViewType() == 2) {
                    // Type 2 rows carry a ReminderDto, whose id opens the reminder layer; the type
                    // 1 header row matches neither branch and does nothing.
                    ReminderDto dto = (ReminderDto) list.get(position).getItem();
                    reminderFragmentOpen(dto.getReminder_id());
                }
            }
        });

        // フレームレイアウトタッチ時
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // アニメーション中は操作無効
                if (isAnimation) {
                    return;
                }

                startAnimation(); // アニメーション開始

                // popBackStackImmediate returns false when the back stack is empty, and only then
                // does the tap fall back to backToTop.
                if (!getFragmentManager().popBackStackImmediate()) {
                    backToTop();
                }
            }
        });

        // リマインダーボタン押下
        reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // アニメーション中は操作無効
                if (isAnimation) {
                    return;
                }
                startAnimation(); // アニメーション開始
                // Passes the day value from getYmd where reminder rows pass a reminder id.
                reminderFragmentOpen(calendarDayData.getYmd());
            }
        });

        return view;
    }

    /** {@inheritDoc} */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * リマインダーフラグメントを開く.
     *
     * @param reminderId リマインダーID
     */
    public void reminderFragmentOpen(long reminderId) {
        FragmentManager fragmentManager = getFragmentManager();
        // The tag lookup keeps a second reminder layer from being stacked when one is already on
        // screen.
        Fragment reminderFragment = fragmentManager.findFragmentByTag("reminder_layer_detail");
        // 下からニョキとリマインダーのリマインダー追加フラグメント(レイヤー表示)の起動処理
        if (reminderFragment == null) {
            reminderFragment = ReminderFragment.newInstance(reminderId, false); // リマインダー
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Arguments are enter, exit, pop enter and pop exit: the layer slides up when added
            // and down when popped, and the zeros leave the other transitions unanimated.
            transaction.setCustomAnimations(R.animator.slide_in_up, 0, 0, R.animator.slide_out_down);
            // Added on top of R.id.container instead of replacing it, so this popup stays
            // underneath; the back stack entry lets back or the background tap remove the layer.
            transaction.add(R.id.container, reminderFragment, "reminder_layer_detail");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * ベンリッチョリンクフラグメントを開く.
     *
     * @param benrichoDto ベンリッチョ
     * @param trashKindBenrichoDto ゴミ種類に紐づくベンリッチョ
     */
    public void benrichoLinkFragmentOpen(BenrichoDto benrichoDto, TrashKindBenrichoDto trashKindBenrichoDto) {
        FragmentManager fragmentManager = getFragmentManager();
        // Same tag guard as the reminder layer, so repeated link taps open at most one link layer.
        Fragment linkFragment = fragmentManager.findFragmentByTag("benricho_layer_link");
        // 下からニョキとベンリッチョリンク(レイヤー表示)の起動処理
        if (linkFragment == null) {
            // Takes both the Benricho row and the kind link that was chosen in goBenrichoLink.
            linkFragment = BenrichoLinkFragment.newInstance(benrichoDto, trashKindBenrichoDto, false); // ベンリッチョリンク
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.animator.slide_in_up, 0, 0, R.animator.slide_out_down);
            transaction.add(R.id.container, linkFragment, "benricho_layer_link");
            transaction.addToBackStack(null);
            // A downloaded image may arrive after the activity saved its state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * ベンリッチョリンクを開く.
     *
     * @param trashKindId ゴミ種類ID
     */
    public void goBenrichoLink(long trashKindId) {
        // Expects a non-empty list for the id, which the click handler checks before calling;
        // get(0) is the fallback when no entry is flagged as selected.
        List<TrashKindBenrichoDto> trashKindBenrichoDtoList = trashKindBenrichoListMap.get(trashKindId);
        TrashKindBenrichoDto trashKindBenrichoDto = trashKindBenrichoDtoList.get(0);
        // 選択されているベンリッチョを取得
        for (TrashKindBenrichoDto d : trashKindBenrichoDtoList) {
            // The first flagged entry wins: for A(0), B(1), C(1) it picks B; for A(0), B(0) it
            // keeps A.
            if (d.getIs_selected() == 1) {
                trashKindBenrichoDto = d;
                break;
            }
        }
        // Only the first Benricho row found for the id is used; when none exists, nothing opens.
        List<BenrichoDto> benrichoDtoList = BenrichoLogic.selectByBenrichoId(getActivity(), trashKindBenrichoDto.getBenricho_id());
        if (benrichoDtoList.size() > 0) {
            BenrichoDto benrichoDto = benrichoDtoList.get(0);
            // 既に画像を取得しているかチェック
            boolean isExistsImage = FileUtil.isExistsImage(getActivity(), benrichoDto.getImage_name(), "/benricho_image");
            // 存在しないときはAPIで取得
            if (!isExistsImage) {
                // The stored app version is sent with an "a" prefix in the request.
                String appVersion = "a" + AppVersionLogic.selectVersionStr(getActivity());
                UserDto userDto = UserLogic.select(getActivity());
                // The loop reassigns trashKindBenrichoDto, so it is not effectively final; this
                // final copy is what the anonymous listener can capture.
                final TrashKindBenrichoDto selectedTrashKindBenrichoDto = trashKindBenrichoDto;
                Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        RestForm restForm = new RestForm<>(response, BenrichoRestForm.class);
                        BenrichoRestForm result = (BenrichoRestForm)restForm.getRest_result();
                        // The progress dialog is hidden before the isAdded check, so it closes
                        // even when the user has already left this screen.
                        APIAccessController.hideProgressDialog();
                        // The user left this screen while the image came.
                        if (!isAdded()) {
                            return;
                        }
                        // 正常終了時
                        if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
                            // 画像をファイルに保存
                            FileUtil.saveImage(getActivity(), result.getBenricho_image(), benrichoDto.getImage_name(), "/benricho_image");
                            // 補足：画像詳細画面を開く
                            benrichoLinkFragmentOpen(benrichoDto, selectedTrashKindBenrichoDto);
                        } else {
                            // アプリのバージョンチェックを行う
                            AlertDialogUtil.alertNoTitleWithEvent(getActivity(), restForm.getRest_error_massage(), new DialogInterface.OnClickListener() {
                                // On an error result the message dialog's button runs the version
                                // check with the whole response, and no link layer is opened.
                                public void onClick(DialogInterface dialog, int which) {
                                    CommonUtil.checkAppNewVersion(getActivity(), restForm);
                                }
                            });
                        }
                    }
                };
                // Fills {0}, {1} and {2} in the path below in order: version, user id, Benricho
                // id.
                String[] urlParam = {appVersion, userDto.getUser_id(), String.valueOf(benrichoDto.getBenricho_id())};
                // The link layer opens from onResponse after the image is saved under its image
                // name, so a later tap finds it with isExistsImage and skips the API.
                APIAccessController.access(getActivity(), "allData/getBenrichoImage?app_version={0}&user_id={1}&benricho_id={2}", urlParam, listener, null);
            } else {
                // 補足：画像詳細画面を開く
                benrichoLinkFragmentOpen(benrichoDto, trashKindBenrichoDto);
            }
        }
    }

    /**
     * カレンダーデータからリストの行を生成.
     *
     * @param calData カレンダーデータ
     * @return リストの行
     */
    public List<CommonListViewRow> createList(CalendarDayData calData) {
        // Row types are 0 for kinds, 1 for the reminder header and 2 for reminders. For two kinds
        // and one reminder the types are 0, 0, 1, 2; for two kinds and no reminders only 0, 0.
        List<CommonListViewRow> listItems = new ArrayList<>();

        for (CalendarDto d : calData.getCalendarDtoList()) {
            CommonListViewRow row = new CommonListViewRow();
            row.setViewType(0);
            row.setItem(d);
            listItems.add(row);
        }
        // リマインダーが存在する場合
        if (calData.getReminderDtoList() != null && calData.getReminderDtoList().size() > 0) {
            // タイトル設定
            CommonListViewRow header = new CommonListViewRow();
            header.setViewType(1);
            // The header row carries no item; getView reads it but never casts it for type 1.
            header.setItem(null);
            listItems.add(header);
            // リマインダー情報設定
            for (ReminderDto r : calData.getReminderDtoList()) {
                CommonListViewRow row = new CommonListViewRow();
                row.setViewType(2);
                row.setItem(r);
                listItems.add(row);
            }
        }
        return listItems;
    }

    /**
     * カレンダーのゴミ種類に紐づくベンリッチョのリストマップを生成.
     *
     * @param calData カレンダーデータ
     * @return ベンリッチョのリストマップ
     */
    public Map<Long, List<TrashKindBenrichoDto>> createTrashKindBenrichoListMap(CalendarDayData calData) {
        // Runs one database query per calendar entry; a kind id that appears twice on a day just
        // overwrites its key with the same query result.
        Map<Long, List<TrashKindBenrichoDto>> listMap = new HashMap<>();
        for (CalendarDto d : calData.getCalendarDtoList()) {
            List<TrashKindBenrichoDto> trashKindBenrichoList = TrashKindBenrichoLogic.selectByTrashKindId(getActivity(), d.getTrash_kind_id());
            listMap.put(d.getTrash_kind_id(), trashKindBenrichoList);
        }
        return listMap;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(int pos, View cView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Default view for any row whose type is not 0, 1 or 2; each known type inflates its own
        // layout in its place.
        View rowView = inflater.inflate(R.layout.row_reminder_header, null);

        Object object = list.get(pos).getItem();
        // ゴミの種類の場合
        if (list.get(pos).getViewType() == 0) {
            CalendarDto dto = (CalendarDto) object;
            rowView = inflater.inflate(R.layout.row_trash_kind, null);
            RelativeLayout relativeLayout = (RelativeLayout) rowView.findViewById(R.id.relativeLayout);
            TextView trashKindName = (TextView) rowView.findViewById(R.id.trashKindName);
            trashKindName.setText(dto.getTrash_kind_name());
            ImageView trashKindImage = (ImageView) rowView.findViewById(R.id.trashKindImage);
            // The icon is read from storage each time the row is bound.
            trashKindImage.setImageBitmap(FileUtil.loadImage(getActivity(), dto.getIcon_name(), "/trash_kind_image"));
            ImageView benrichoLinkImage = (ImageView) rowView.findViewById(R.id.benrichoLinkImage);

            // 背景を白で初期化
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
            // A null or empty list leaves the link icon hidden and the white background; otherwise
            // the icon shows and the list_item_white drawable replaces the background.
            List<TrashKindBenrichoDto> trashKindBenrichoList = trashKindBenrichoListMap.get(dto.getTrash_kind_id());
            // ベンリッチョが設定済みの場合は画像を表示
            benrichoLinkImage.setVisibility(View.GONE);
            if (trashKindBenrichoList != null && trashKindBenrichoList.size() > 0) {
                benrichoLinkImage.setVisibility(View.VISIBLE);
                relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_white));
            }
        // リマインダーのヘッダーの場合
        } else if (list.get(pos).getViewType() == 1) {
            rowView = inflater.inflate(R.layout.row_reminder_header, null);

        // リマインダーの場合
        } else if (list.get(pos).getViewType() == 2) {
            // Only the title is bound; tapping the row opens the reminder by its id.
            ReminderDto dto = (ReminderDto) object;
            rowView = inflater.inflate(R.layout.row_reminder_edit, null);
            TextView reminderTitle = (TextView) rowView.findViewById(R.id.reminderTitle);
            reminderTitle.setText(dto.getReminder_title());
        }

        return rowView;
    }

    /**
     * リスト更新.
     *
     * @param calData カレンダーデータ
     */
    public void listRefresh(CalendarDayData calData) {
        // リストデータ作成
        list = createList(calData);
        // List, map and adapter are rebuilt together so positions and kind lookups stay matched.
        trashKindBenrichoListMap = createTrashKindBenrichoListMap(calData);

        // カスタムアダプタの生成（アダプタに上記で作成したリストを設定）
        adapter = new CommonCustomAdapter(this, list, 3);
        // A new adapter is set rather than notifying the old one, so the list redraws from the
        // rebuilt rows.
        mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        // アダプタ設定
        mListView.setAdapter(adapter);
    }

    /**
     * アニメーション開始.
     */
    public void startAnimation() {
        // The Handler is created on the calling thread, so the flag is cleared on that thread 500
        // ms later.
        isAnimation = true;
        // 補足：アニメーションの時間分操作しないようにする（500ミリ秒）
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnimation = false;
            }
        }, 500);
    }

}
