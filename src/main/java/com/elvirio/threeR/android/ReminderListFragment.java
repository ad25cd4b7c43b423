/*
 * Lists every reminder returned by ReminderLogic.selectAll in a ListView and opens
 * ReminderFragment either to add a reminder or to edit the one that was tapped. reminderDtoList is
 * shared by the adapter, the item click handler and refresh. refresh clears and refills it in
 * place, then notifies the adapter, so the adapter keeps working on the same instance. onResume
 * reloads the list each time the screen returns, and on the first resume after onCreate it scrolls
 * to the first reminder dated today or later. ReminderFragment calls refresh after a save or
 * delete when it is not hosted in TopActivity.
 */
package com.elvirio.threeR.android;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirio.threeR.android.database.ReminderLogic;
import com.elvirio.threeR.android.database.dto.ReminderDto;
import com.elvirio.threeR.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * リマインダー一覧画面
 */
public class ReminderListFragment extends BaseFragment {
	private OnFragmentInteractionListener mListener; // イベントリスナー

	public static final String TAG = "ReminderListFragment";

	private TextView title; // タイトル

	private ImageButton backButton; //戻るボタン
	private ImageButton reminderButton; //リマインダー追加ボタン

	private ListView reminderListView;//リマインダー一覧

	/**
	 * Backing list for the adapter; it is refilled in place by createReminderDtoList and indexed
	 * by position in getView and in the click handler.
	 */
	private List<ReminderDto> reminderDtoList;//リマインダーDtoリスト

	private ReminderAdapter reminderAdapter;
	/**
	 * True from onCreate until the first onResume has set the initial scroll position.
	 */
	private boolean isCreate;

	// ----------------------------------------------------------------------
	/**
	 * 新しいインスタンスを返却します
	 * @param param1 param1
	 * @param param2 param2
	 * @return Fragment
	 */
	public static ReminderListFragment newInstance(String param1, String param2) {
		ReminderListFragment fragment = new ReminderListFragment();
		return fragment;
	}

	// ----------------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	public ReminderListFragment() {
	}

	// ----------------------------------------------------------------------
	/*
	 * (非 Javadoc)
	 * @see android.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			//paramが必要な場合
		}

		isCreate = true;
	}

	// ----------------------------------------------------------------------
	/*
	 * (非 Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_reminder_list, container, false);

		//変数の初期化
		reminderDtoList  = new ArrayList<ReminderDto>();

		//レイアウトIDとの紐づけ
		title = (TextView)view.findViewById(R.id.title);
		backButton = (ImageButton)view.findViewById(R.id.backButton);
		reminderButton = (ImageButton)view.findViewById(R.id.reminderButton);
		reminderListView = (ListView)view.findViewById(R.id.reminderListView);

		//タイトルを設定
		title.setText(getString(R.string.title_reminder_list));

		menuButton = (ImageButton)view.findViewById(R.id.menuButton); // メニューボタン
		menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				openDrawer();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){

				// 1つ前のフラグメントに戻ります
				FragmentManager manager = getFragmentManager();
				// バックスタックにフラグメントが積まれていれば1つ前に戻ります
				if (!manager.popBackStackImmediate()) {
					// なければトップへ戻ります
					backToTop();
				}
			}
		});

		reminderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction ft;
				FragmentManager manager = getFragmentManager();

				// Adds a blank reminder screen on top of the list, with no arguments, so it starts
				// on today's date. This happens only when no fragment tagged
				// "reminder_layer_detail" exists, which keeps a second tap from stacking another
				// one. add keeps the list underneath, and back pops the new screen.
				if(manager.findFragmentByTag("reminder_layer_detail") == null){

					ReminderFragment fragment = new ReminderFragment();
					ft = manager.beginTransaction();
					// The new screen slides up when entering and slides down when it is popped.
					ft.setCustomAnimations(R.animator.slide_in_up, 0,0, R.animator.slide_out_down);
					ft.add(R.id.container, fragment, "reminder_layer_detail");
					ft.addToBackStack(null);
					ft.commit();
				}
			}
		});

		//リストビューへのアダプター設定
		reminderAdapter = new ReminderAdapter(getActivity(), R.layout.row_reminder, reminderDtoList);
		reminderListView.setAdapter(reminderAdapter);

		//リマインダー一覧の選択イベント
		reminderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				//スクロールされたリストの番地から選択したIDを取得する
				ReminderDto reminderDto = reminderDtoList.get(position);

				// Opens the tapped reminder by ID with slideFlag true, so it shows the back
				// button. replace swaps the list out, and the back-stack entry brings it back,
				// where onResume reloads it.
				FragmentManager manager = getFragmentManager();
				ReminderFragment fragment = ReminderFragment.newInstance(reminderDto.getReminder_id(), true);
				FragmentTransaction ft = manager.beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.replace(R.id.container, fragment, "reminder_layer_detail");
				ft.addToBackStack("reminder_layer_detail");
				ft.commit();
			}
		});
		return view;
	}

	// ----------------------------------------------------------------------
	/**
	 * リフレッシュ
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so changes saved on a detail screen appear as soon as the list
		// returns.
		refresh();

		//リストのスクロールの初期位置(初回のみ)を設定する
		if(isCreate){
			//リマインダー一覧のListPosition選択
			int setPos = 0;
			// The position counts reminders dated before today. yyyyMMdd read as an integer orders
			// the same way as the date, and slashes are stripped from the stored date to match. If
			// selectAll returns reminders in date order, setPos ends at the first reminder not
			// before today, or at the list size when every reminder is past.
			for (ReminderDto rDto: reminderDtoList){
				//現在日と比較
				int todayYmd = Integer.parseInt(DateUtils.convDateToString(new Date(), "yyyyMMdd"));
				int reminderYmd = Integer.parseInt(rDto.getReminder_date().replace("/",""));

				//現在日付の位置を取得
				//その日付が現在日以降の場合
				if( todayYmd <= reminderYmd){
					break;
				}
				setPos++;
			}

			reminderListView.setSelection(setPos);
			isCreate = false;
		}
	}

	// ----------------------------------------------------------------------
	/**
	 * 画面の再読み込み
	 */
	public void refresh() {
		// Reload first, then notify, so the adapter redraws from the new contents of the shared
		// list.
		createReminderDtoList();
		reminderAdapter.notifyDataSetChanged();
	}

	// ----------------------------------------------------------------------
	/**
	 * 設定画面へ戻ります
	 */
	public void backToSetting() {
		// Replaces the current screen with a new settings screen tagged "layer_root", without
		// adding a back-stack entry.
		FragmentTransaction ft;
		FragmentManager manager = getFragmentManager();
		SettingFragment settingFragment = SettingFragment.newInstance();

		ft = manager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		ft.replace(R.id.container, settingFragment, "layer_root");
		ft.commit();
	}

	// ----------------------------------------------------------------------
	/**
	 * リマインダーDBからリマインダーのDtoリストを生成する
	 */
	private void createReminderDtoList(){

		// 一覧情報の初期化
		if (reminderDtoList == null) {
			reminderDtoList = new ArrayList<ReminderDto>();
		} else {
			// Clearing the existing list instead of creating a new one keeps the adapter bound to
			// the instance it was given.
			reminderDtoList.clear();
		}

		//リマインダー一覧の参照を設定
		reminderDtoList.addAll(ReminderLogic.selectAll(getActivity()));
	}

	// ----------------------------------------------------------------------
	/**
	 * 親Activityに連携させるIF
	 */
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}


	/**
	 * リマインダー一覧のアダプター
	 */
	private class ReminderAdapter extends ArrayAdapter<ReminderDto>{

		public ReminderAdapter(Context context, int textViewResourceId, List<ReminderDto> objects) {
			//レイアウトの紐づけ
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder;
			// Reads from reminderDtoList, the same list that was handed to super.
			ReminderDto reminderDto = reminderDtoList.get(position);

			// A null convertView means there is no recycled row, so a new one is inflated and its
			// views are cached in a holder stored as the tag; a recycled row reuses its holder.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_reminder, null);
				holder = new ViewHolder();
				//VIEWの設定
				holder.date = (TextView) row.findViewById(R.id.dateTextView);
				holder.title = (TextView)row.findViewById(R.id.titleTextView);
				row.setTag(holder);

			} else {
				holder = (ViewHolder) row.getTag();
			}

			//DBからのデータ設定
			holder.date.setText(reminderDto.getReminder_date());
			holder.title.setText(reminderDto.getReminder_title());

			return row;
		}

		//１行の構成を指定
		private class ViewHolder {
			TextView date;
			TextView title;
		}
	}
}
