/*
 * Runs the app's main chat screen. The user types or speaks a query. The query is appended to the
 * chat list and sent to the service API. Each reply is routed by its view type: it is either added
 * to the list directly, or passed to a helper (translation, music, nearby places, contacts) with
 * this activity as the callback. Every added item is written to a local IndexCache, and the stored
 * id of the first shown item is the cursor that pull-to-refresh uses to page in older history. A
 * TextWatcher requests suggestions, which come back through a Handler into a popup, while the
 * flags etCleared and isOnItemClickSend keep stale suggestions from showing after a send. The
 * input mode (keyboard or record) and the TTS switch are saved and restored on the next launch.
 */
package com.obvefen.fenlatec;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.SpeechError;
import com.obvefen.fenlatec.adapter.ChatingAdapter;
import com.obvefen.fenlatec.api.impl.FeedbackAndUpdate;
import com.obvefen.fenlatec.api.impl.ServiceDataApiImpl;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.base.ContactIndexManager;
import com.obvefen.fenlatec.beans.CacheBean;
import com.obvefen.fenlatec.beans.ContactInfoBean;
import com.obvefen.fenlatec.beans.MusicBean;
import com.obvefen.fenlatec.beans.NearbyBean;
import com.obvefen.fenlatec.beans.Service;
import com.obvefen.fenlatec.beans.ServiceResult;
import com.obvefen.fenlatec.beans.TextSimpleBean;
import com.obvefen.fenlatec.beans.TranslationBean;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.db.cache.IndexCache;
import com.obvefen.fenlatec.listener.ResultCallback;
import com.obvefen.fenlatec.listener.SpeechListener;
import com.obvefen.fenlatec.manager.BaiduNearbyManager;
import com.obvefen.fenlatec.manager.ThirdPartyManager;
import com.obvefen.fenlatec.third.image.HttpUtils;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.utils.PermissionHelper;
import com.obvefen.fenlatec.utils.PreferenceUtils;
import com.obvefen.fenlatec.view.AudioRecordButton;
import com.obvefen.fenlatec.view.CommonAlertDialog;
import com.obvefen.fenlatec.view.DividerItemDecoration;
import com.obvefen.fenlatec.view.IndexSpeakDialogView;
import com.obvefen.fenlatec.view.SystemMenuPopupWindow;
import com.obvefen.fenlatec.view.WinSuggestionLayout;
import com.obvefen.fenlatec.view.FenlaTecRecyclerView;
import com.obvefen.fenlatec.view.FenlaTecSwipeRefreshLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener,
        ResultCallback<ServiceResult>, SpeechListener, AudioRecordButton.RecordListener, IndexSpeakDialogView.OnVoiceCancelListener, WinSuggestionLayout.OnSuggestionClickListener, SystemMenuPopupWindow.ClearCacheListener {

    /**
     * Static, so it is shared by every instance of this activity for the life of the process.
     * complete sets it from each result, and getServiceTypeContent passes it with each later
     * query.
     */
    private static String dialogId;

    private ServiceDataApiImpl mIndexModel;

    private ChatingAdapter chatingAdapter;

    private android.view.inputmethod.InputMethodManager mInputMethodManager;
    private LinearLayout indexTutorial;
    private LinearLayoutManager linearLayoutManager;
    private IndexCache indexDao;
    private int linearButtomHegiht;
    private boolean fromSendBtn;
    private boolean fromSuggestItem;
    private SystemMenuPopupWindow mSystemMenu;
    private ImageView iv_keyboard_swicth;
    /**
     * True means the voice record row is shown and false means the text field is shown.
     * switchRecordUI saves it and initData restores it.
     */
    public boolean switcher_is_record;
    private Button btn_microphone;
    private RelativeLayout rlMicrophoneInput;
    private RelativeLayout rlEditTextInput;
    private FrameLayout flButtomView;
    private AnimationDrawable animationDrawable;
    private ImageView mVol;
    private AudioRecordButton audiobtn_microphone;
    private Service clickedServicesBean;
    /**
     * Set true when a recording is cancelled so that onVoiceText drops recognition text arriving
     * afterwards. A normal record finish or a typed send resets it to false.
     */
    private boolean isCanelRequest;
    private WinSuggestionLayout mWinSuggestionLayout;
    public EditText etQuery;
    private SoundPool soundPool;
    private int soundId;
    private FenlaTecSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Recomputed on every global layout pass and used as the scroll offset when a new query is
     * appended, so the new item is not hidden behind the keyboard.
     */
    private int keyBoardHeight;
    private FeedbackAndUpdate systemModelImpl;
    /**
     * True while the input is empty or has just been sent. The suggestion handler shows results
     * only when this is false, so replies that arrive after a send are dropped.
     */
    private boolean etCleared = true;
    /**
     * Raised just before the code itself changes or sends the text, so the watcher does not
     * request suggestions for that text. getServiceTypeContent lowers it once a request actually
     * goes out.
     */
    private boolean isOnItemClickSend;

    private FenlaTecRecyclerView rcvChating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
    }

    @Override
    protected void initBundleData(Bundle bundle) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying exitApp=true finishes this activity and then ends the whole process
        // with System.exit(0).
        if (intent.getBooleanExtra("exitApp", false)) {
            this.finish();
            System.exit(0);
        }
    }

    @Override
    protected void initView() {
        etQuery = (EditText) findViewById(R.id.et_query);
        mWinSuggestionLayout = (WinSuggestionLayout) findViewById(R.id.rl_suggestion);
        rcvChating = (FenlaTecRecyclerView) findViewById(R.id.rcv_chating);
        flButtomView = (FrameLayout) findViewById(R.id.fl_buttom_view);
        rlMicrophoneInput = (RelativeLayout) findViewById(R.id.rl_microphone_input);
        iv_keyboard_swicth = (ImageView) findViewById(R.id.iv_keyboard_swicth);
        audiobtn_microphone = (AudioRecordButton) findViewById(R.id.audiobtn_microphone);
        rlEditTextInput = (RelativeLayout) findViewById(R.id.rl_editText_input);
        btn_microphone = (Button) findViewById(R.id.btn_microphone);
        mVol = (ImageView) findViewById(R.id.vol);
        indexTutorial = (LinearLayout) findViewById(R.id.index_tutorial);
        swipeRefreshLayout = (FenlaTecSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    protected void initData() {
        // The cache and the two API objects are created first because later steps here
        // (getSwitcherStat, checkAppVersion, getLocalData) depend on them.
        indexDao = new IndexCache(this);
        mIndexModel = new ServiceDataApiImpl();
        systemModelImpl = new FeedbackAndUpdate();

        BaiduNearbyManager.getInstance(this);
        initSound();

        baseTitleBar.setTitleMenuListener(this);
        baseTitleBar.setTitleBackListener(this);
        iv_keyboard_swicth.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        etQuery.addTextChangedListener(textWatcher);
        etQuery.setOnEditorActionListener(this);

        iv_keyboard_swicth.setOnClickListener(this);
        btn_microphone.setOnClickListener(this);

        audiobtn_microphone.setOnAudioStageListener(this);
        mWinSuggestionLayout.setmItemClickListener(this);
        mLoadingView.setListenr(this);
        // Every layout change of the input's tree calls onGlobalLayout, which keeps keyBoardHeight
        // current as the keyboard opens and closes.
        etQuery.getViewTreeObserver().addOnGlobalLayoutListener(this);

        mSystemMenu = new SystemMenuPopupWindow(this, SystemMenuPopupWindow.MENU_ALL);
        mSystemMenu.setClearCacheListen(this);
        // Reads the saved input mode, and exactly one of the two input rows is made visible from
        // it.
        switcher_is_record = mIndexModel.getSwitcherStat(baseContext);
        //恢复上次的输入方式（录音或键盘）
        hideOrShowView(switcher_is_record ? View.VISIBLE : View.GONE, rlMicrophoneInput);
        hideOrShowView(switcher_is_record ? View.GONE : View.VISIBLE, rlEditTextInput);
        // Preferences are initialised before "tts" is read. The default "yes" leaves speech on
        // when nothing was saved yet.
        PreferenceUtils.initPreference(baseContext);
        //初始化开关声音显示状态
        boolean isTtsOpen = "yes".equals(PreferenceUtils.getStringValue("tts", "yes"));
        // isInit=true only mirrors the saved state onto the title switch and writes nothing back.
        toggleSwitch(isTtsOpen, true);

        mInputMethodManager = (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        chatingAdapter = new ChatingAdapter(this);
        linearLayoutManager = new LinearLayoutManager(baseContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Non-reversed layout puts the oldest message at index 0 and the newest at
        // getItemCount()-1, which the scroll calls below rely on.
        linearLayoutManager.setReverseLayout(false);
        rcvChating.setLayoutManager(linearLayoutManager);
        int decorationSize = getResources().getDimensionPixelSize(R.dimen.recyclerview_space_item_size);
        rcvChating.addItemDecoration(new DividerItemDecoration(this, 0, decorationSize, R.color.other_white));
        rcvChating.setHasFixedSize(true);
        rcvChating.setAdapter(chatingAdapter);
        rcvChating.addRecyclerViewListener();
        //启动时检查新版本
        systemModelImpl.checkAppVersion(baseContext);

        // The row's height is only known after the first layout pass (getHeight returns 0 before
        // it), so it is read in a posted runnable.
        rlMicrophoneInput.post(new Runnable() {
            @Override
            public void run() {
                linearButtomHegiht = rlMicrophoneInput.getHeight();
            }
        });
        // Loads the newest cached page (cursor 0) and decides whether the tutorial or the chat
        // list shows, before permissions are requested.
        getLocalData(false);
        checkPermission();
    }

    private void checkPermission() {
        // On API 23 and above the three permissions are requested at runtime, and their results
        // arrive in onRequestPermissionsResult. On older versions they are granted at install, so
        // contacts sync and location start right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper mHelper = new PermissionHelper(this);
            List<String> mPermissionList = new ArrayList<>();
            mPermissionList.add(Manifest.permission.READ_CONTACTS);
            mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            mHelper.checkMultiplePermission(this, mPermissionList);
        } else {
            //获取系统通讯录
            ContactIndexManager.getInstance(this).updateContacts();
            //启动定位
            ((BaseApplication) getApplication()).locationService.locationStart();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Keyboard height is the root view height minus the bottom of the visible frame. For
        // example, a root height of 1920 and a visible bottom of 1200 gives 720. With the keyboard
        // closed, only what lies below the frame (such as a navigation bar) remains, often 0.
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        keyBoardHeight = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        Log.d("admin", "Keyboard Size: " + keyBoardHeight);
    }

    /**
     * 隐藏首页引导界面
     */
    private void hideIndexTutorialView() {
        // Also hides the recording overlay. The tutorial is hidden only when the list already has
        // items, so an empty chat keeps its guide.
        hideSoundRecordView();
        if (chatingAdapter.getItemCount() > 0) {
            hideOrShowView(View.GONE, indexTutorial);
        }
    }

    /**
     * 停止波动动画
     */
    private void stopVolAnimation() {
        // Restores the idle microphone icon and row background and shows the keyboard switch
        // again, undoing each change made by startVolAnimation.
        audiobtn_microphone.setBackgroundResource(R.drawable.icon_mic_big);
        rlMicrophoneInput.setBackgroundResource(R.drawable.home_dialog_shape_bg);
        hideOrShowView(View.VISIBLE, iv_keyboard_swicth);
        animationDrawable.stop();
        // A transparent background clears the recording tint.
        mVol.setBackgroundColor(Color.TRANSPARENT);
        flButtomView.setBackgroundColor(Color.TRANSPARENT);
        rlMicrophoneInput.setVisibility(View.VISIBLE);
    }

    /**
     * 开始音量波动动画
     */
    public void startVolAnimation() {
        // Swaps in the active microphone icon, hides the keyboard switch and tints the row and
        // bottom frame while recording.
        audiobtn_microphone.setBackgroundResource(R.drawable.icon_mic_big_1);
        hideOrShowView(View.GONE, iv_keyboard_swicth);
        rlMicrophoneInput.setBackgroundColor(Color.parseColor("#fdc735"));
        mVol.setBackgroundResource(R.drawable.speark_frame);
        flButtomView.setBackgroundColor(Color.parseColor("#fdc735"));
        // The drawable is read after setBackgroundResource, so it is the frame animation just set.
        // It is started only if it is not already running.
        animationDrawable = (AnimationDrawable) mVol.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * 隐藏搜索建议列表
     */
    private void hideSuggestionLayout() {
        if (mWinSuggestionLayout.isShowing()) {
            mWinSuggestionLayout.dismiss();
        }
    }


    @Override
    protected void widgetClick(View v) {
        // The keyboard switch selects text mode, the microphone button selects record mode, the
        // voice switch toggles TTS and the title menu opens the system popup.
        switch (v.getId()) {
            // Stops any speech playback and makes the keyboard switch unclickable until the
            // microphone button re-enables it.
            case R.id.iv_keyboard_swicth:
                BaseApplication.getInstance().ttsVoiceStop();
                switcher_is_record = false;
                iv_keyboard_swicth.setClickable(false);
                switchRecordUI();
                break;

            case R.id.btn_microphone:
                switcher_is_record = true;
                iv_keyboard_swicth.setClickable(true);
                switchRecordUI();
                break;

            case R.id.tv_voice_switch:
                // Passes the switch's current selected state, so a selected (on) switch is turned
                // off and an unselected one is turned on.
                toggleSwitch(baseTitleBar.getTvVoiceSwitch().isSelected(), false);
                break;

            case R.id.linear_title_menu:
                BaseApplication.getInstance().ttsVoiceStop();
                mSystemMenu.showAsDropDown(v);
                break;
        }
    }

    /**
     * 切换语音开关
     **/
    public void toggleSwitch(boolean isTtsOpen, boolean isInit) {
        // With isInit=false, isTtsOpen is the state before the toggle. true stops speech,
        // deselects the switch and saves "no". false selects it and saves "yes". With isInit=true
        // the switch only mirrors the value and nothing is saved.
        if (isInit) {
            if (isTtsOpen) {
                baseTitleBar.getTvVoiceSwitch().setSelected(true);
            } else {
                baseTitleBar.getTvVoiceSwitch().setSelected(false);
            }
        } else {
            if (isTtsOpen) {
                baseApplication.ttsVoiceStop();
                baseTitleBar.getTvVoiceSwitch().setSelected(false);
                PreferenceUtils.saveStringValue("tts", "no");

            } else {
                baseTitleBar.getTvVoiceSwitch().setSelected(true);
                PreferenceUtils.saveStringValue("tts", "yes");
            }
        }
    }

    public void addChatingItem(int viewType, String content) {
        // For a query, a time item is inserted first whenever the adapter reports one is due. Both
        // items are cached, with the time item stored ahead of the query.
        if (AppConstants.VIEW_TYPE_QUERY == viewType && chatingAdapter.isShowTimeItem()) {
            addChatingTimeItem();
        }

        hideIndexTutorialView();
        baseTitleBar.setTvTitleNameBg(R.drawable.logo_title);
        // The adapter builds the item's ServiceResult, and the content is set on it so
        // addLocalCaChe can store the plain text.
        ServiceResult serviceResult = chatingAdapter.addItem(viewType, content);
        serviceResult.setContent(content);
        addLocalCaChe(serviceResult);
    }

    public void addChatingTimeItem() {
        // The time item's content is the adapter's last time converted to text, so the cached row
        // can rebuild it later.
        ServiceResult serviceResult = chatingAdapter.addTimeItem();
        serviceResult.setContent(String.valueOf(chatingAdapter.getLastTime()));
        addLocalCaChe(serviceResult);
    }

    public void addChatingItem(ServiceResult serviceResult) {
        // The adapter receives the result even when it is null, but only a non-null result is
        // written to the cache.
        chatingAdapter.addItem(serviceResult);
        if (serviceResult != null) {
            addLocalCaChe(serviceResult);
        }
    }

    /**
     * 获取本地聊天缓存
     *
     * @param isLoadMore
     */
    private void getLocalData(boolean isLoadMore) {
        // Load-more uses the cache id of the first shown item as the query cursor, while the
        // initial load passes 0. If the list is empty, get(0) throws, and the catch below only
        // stops the spinner.
        try {
            List<ServiceResult> servicesBeans = null;
            if (isLoadMore) {
                ServiceResult serviceResult = chatingAdapter.getIndexBeanList().get(0);
                servicesBeans = indexDao.query(serviceResult.getCacheId());
            } else {
                servicesBeans = indexDao.query(0);
            }

            boolean isEmpty = ListUtils.isEmpty(servicesBeans);
            if (!isEmpty) {
                swipeRefreshLayout.setEnabled(true);
                baseTitleBar.setTvTitleNameBg(R.drawable.logo_title);
                hideOrShowView(View.GONE, indexTutorial);
                // After a first load the view jumps to the last (newest) item. After load-more it
                // jumps to the position equal to the page size, e.g. a page of 20 scrolls to
                // position 20.
                chatingAdapter.addListAll(servicesBeans);
                if (!isLoadMore) {
                    rcvChating.scrollToPosition(chatingAdapter.getItemCount() - 1);
                } else {
                    rcvChating.scrollToPosition(servicesBeans.size());
                }
            } else {
                // An empty result shows a "last page" toast on load-more. On the first load it
                // shows the tutorial and disables pull-to-refresh, since there is nothing to page.
                if (isLoadMore) {
                    CommonUtils.showToast(this, getString(R.string.last_page));
                } else {
                    hideOrShowView(View.VISIBLE, indexTutorial);
                    swipeRefreshLayout.setEnabled(false);
                }

            }
            // Only load-more starts the refresh spinner, so only that path has to stop it.
            if (isLoadMore) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 存储本地
     */
    public void addLocalCaChe(ServiceResult serviceResult) {
        // Chooses what to store by view type. Query, time and no-data items store their plain
        // content, and simple text stores the bean's text. Translation, music, nearby, call and
        // message items store the raw JSON plus the third-party JSON, and every other type stores
        // the raw JSON alone.
        CacheBean bean = new CacheBean();
        int viewType = serviceResult.getViewType();
        if (AppConstants.VIEW_TYPE_QUERY == viewType) {
            bean.setContent(serviceResult.getContent());

        } else if (AppConstants.VIEW_TYPE_SEND_TIME == viewType) {
            bean.setContent(serviceResult.getContent());
        } else if (AppConstants.VIEW_TYPE_NO_DATA == viewType) {
            bean.setContent(serviceResult.getContent());
        } else if (AppConstants.VIEW_TYPE_TEXTSIMPLE == viewType) {
            // Expects the bean of a simple-text result to be a TextSimpleBean. A different bean
            // class makes this cast throw.
            bean.setContent(((TextSimpleBean) serviceResult.gettBean()).getText());
        } else if (AppConstants.VIEW_TYPE_TRANSLATION == viewType) {
            bean.setContent(serviceResult.getJson());
            bean.setThirdPartyJson(serviceResult.getThirdPartyJson());
        } else if (AppConstants.VIEW_TYPE_MUSIC == viewType) {
            bean.setContent(serviceResult.getJson());
            bean.setThirdPartyJson(serviceResult.getThirdPartyJson());
        } else if (AppConstants.VIEW_TYPE_NEARBY == viewType) {
            bean.setContent(serviceResult.getJson());
            bean.setThirdPartyJson(serviceResult.getThirdPartyJson());
        } else if (AppConstants.VIEW_TYPE_CALL_PHONE == viewType || AppConstants.VIEW_TYPE_SEND_MESSAGE == viewType) {
            bean.setContent(serviceResult.getJson());
            bean.setThirdPartyJson(serviceResult.getThirdPartyJson());
        } else {
            bean.setContent(serviceResult.getJson());
        }
        bean.setViewType(String.valueOf(viewType));
        bean.setCreateDate(new Date());
        // The id returned by the insert is kept on the result, and getLocalData later uses the
        // first item's id as its paging cursor.
        serviceResult.setCacheId(indexDao.add(bean));
    }

    /**
     * Handler for TextWatcher
     */
    final Handler handler = new Handler() {
        // Created while the activity is constructed on the main thread, so messages are handled
        // there and may touch the popup directly.
        public void handleMessage(Message msg) {
            if (AppConstants.MSG_TYPE_SUGGESTION_OPEN == msg.what) {
                JSONObject json = (JSONObject) msg.obj;
                JSONArray jsonArray;
                try {
                    // Each entry of "suggests" is cut at the first "####" and only the part before
                    // it is kept, e.g. "weather####x" becomes "weather".
                    jsonArray = json.getJSONArray("suggests");
                    List<String> items = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        items.add(jsonArray.getString(i).split("####")[0]);
                    }
                    // Suggestions that arrive after the field was sent or emptied are not shown.
                    if (!ListUtils.isEmpty(items) && !etCleared) {
                        // The popup is opened once, and later replies only replace its items.
                        if (!mWinSuggestionLayout.isShowing()) {
                            mWinSuggestionLayout.showPopFormBottom();
                        }
                        mWinSuggestionLayout.updateData(items);
                    } else {
                       mWinSuggestionLayout.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (AppConstants.MSG_TYPE_SUGGESTION_CLOSE == msg.what) {
                mWinSuggestionLayout.dismiss();
            }
        }
    };

    /*
    feature:change suggestion items and display.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int arg2, int count) {
            if (!TextUtils.isEmpty(etQuery.getText())) {
                if ((start + count) >= 1 && !isOnItemClickSend) {
                    etCleared = false;
                    systemModelImpl.getSuggestion(s.toString(), handler);
                } else {
                    mWinSuggestionLayout.dismiss();
                }
            } else {
                etCleared = true;
                mWinSuggestionLayout.dismiss();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private boolean soundLoaded = false;
    private int currentPage = 1;

    private void initSound() {
        // The pool holds at most one stream. The prompt can play only after loading completes,
        // which sets soundLoaded.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(this, R.raw.speech_sound_press, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // From this point on, playSound is allowed to start the press prompt.
                soundLoaded = true;
            }
        });
    }

    private void playSound() {
        if (soundLoaded) {
            // Plays at left volume 1 and right volume 0.5 with priority 1, no loop (0) and normal
            // rate (1f). Before loading finishes nothing is played.
            soundPool.play(soundId, 1, 0.5f, 1, 0, 1f);
        } else {
            soundPool.stop(soundId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            //用户授权安放时返回的回调
            case 123:
                // For this code only the first permission and its result are read. A refused
                // contacts or call permission opens a dialog leading to the app settings.
                if (permissions != null && permissions.length > 0) {
                    if (Manifest.permission.READ_CONTACTS.equals(permissions[0])) {
                        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            showPermissionDialog(Manifest.permission.READ_CONTACTS);
                        }
                    } else if (Manifest.permission.CALL_PHONE.equals(permissions[0])) {
                        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            showPermissionDialog(Manifest.permission.CALL_PHONE);
                        }
                    }
                }
                break;
            case 124:
                if (permissions != null) {
                    // Each granted location permission starts location on its own, so granting
                    // both fine and coarse calls locationStart twice. A refused contacts
                    // permission is recorded so that complete() can answer call and message
                    // requests with a failure.
                    for (int i = 0; i < permissions.length; i++) {
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                //启动定位
                                ((BaseApplication) getApplication()).locationService.locationStart();
                            }
                        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                //启动定位
                                ((BaseApplication) getApplication()).locationService.locationStart();
                            }
                        } else if (Manifest.permission.READ_CONTACTS.equals(permissions[i])) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                //获取系统通讯录
                                ContactIndexManager.getInstance(this).updateContacts();
                            } else {
                                ContactIndexManager.getInstance(this).setPermission(false);
                            }
                        }
                    }
                }
                break;
            default:
                // Other request codes are passed on to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Builds the message by formatting the help string with the text for the given permission.
     * Confirm closes the dialog and opens the app's settings page, and cancel only closes it.
     */
    private void showPermissionDialog(String mPermission) {
        try {
            String dialogTitle = "";
            String dialogMessage = "";
            CommonAlertDialog alertDialog = null;
            String permissionHelp = getString(R.string.string_permissions_help);
            String permissionSetup = getString(R.string.string_permissions_setup);
            String permissionCancel = getString(R.string.string_permissions_cancel);

            if (Manifest.permission.CALL_PHONE.equals(mPermission)) {
                dialogMessage = String.format(permissionHelp, getString(R.string.string_permissions_call_phone));
                alertDialog = new CommonAlertDialog(this, dialogTitle, dialogMessage, true, permissionSetup, permissionCancel);
            } else if (Manifest.permission.READ_CONTACTS.equals(mPermission)) {
                dialogMessage = String.format(permissionHelp, getString(R.string.string_permissions_call_send_sms));
                alertDialog = new CommonAlertDialog(this, dialogTitle, dialogMessage, true, permissionSetup, permissionCancel);
            }
            // A final copy is needed so the anonymous listener can capture the dialog.
            final CommonAlertDialog finalAlertDialog = alertDialog;
            alertDialog.setOnListenerInterface(new CommonAlertDialog.DialogListener() {
                @Override
                public void confirm() {
                    finalAlertDialog.dismiss();
                    CommonUtils.startAppSettings(baseContext);
                }

                @Override
                public void cancle() {
                    finalAlertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换键盘或录音
     */
    private void switchRecordUI() {
        // Record mode animates the microphone to the centre and hides the keyboard. Text mode
        // animates it to the right, shows the keyboard and focuses the field.
        if (switcher_is_record) {
            audiobtn_microphone.animateToCenter(rlMicrophoneInput, rlEditTextInput);
            CommonUtils.hideKeyboard(this);
        } else {
            audiobtn_microphone.animateToRight(rlMicrophoneInput, rlEditTextInput);
            CommonUtils.showKeyboard(this);
            etQuery.requestFocus();
        }
        // Saves the mode so initData can restore it on the next launch.
        mIndexModel.updateSwitcherStatus(baseContext, switcher_is_record);
    }


    /**
     * 获取服务接口返回数据
     */
    public void getServiceTypeContent(String query, ResultCallback<ServiceResult> mListener) {
        // While the adapter reports that the previous query has no reply yet, a new query only
        // shows a toast. Otherwise it is appended and cached, a wait item is added, and the
        // request goes out with the saved dialogId. The reply arrives at mListener's complete or
        // fail.
        if (!chatingAdapter.isServerReturn()) {
            CommonUtils.showToast(baseContext, "正在搜索中，请稍候……");
        } else {
            addChatingItem(AppConstants.VIEW_TYPE_QUERY, query);
            // Scrolls to the query just appended, the last index, with the keyboard height as an
            // offset.
            rcvChating.smoothMoveToPosition(linearLayoutManager.getItemCount() - 1, keyBoardHeight);
            chatingAdapter.addWaitItem();
            isOnItemClickSend = false;
            mIndexModel.getServiceTypeContent(query, dialogId, mListener);
        }
    }


    /**
     * 注册返回键退出事件
     *
     * @see Activity#onKeyDown(int, KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. The current time, a 2000 ms window and the exit tip are
        // passed to CommonUtils.canClickExit, and every other key goes to the base class.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtils.canClickExit(this, System.currentTimeMillis(), 2000, getString(R.string.tips_press_exit));
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    //=====================Speech===================
    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onVoiceStop() {
        // Resets the recording UI and lets the record button be pressed again once recognition
        // stops.
        hideIndexTutorialView();
        stopVolAnimation();
        audiobtn_microphone.setClick(false);
    }

    @Override
    public void onVolumeChanged(int v) {
    }

    /**
     * Get Speech Content (Final)
     *
     * @param result
     * @param isLast
     */
    @Override
    public void onVoiceText(String result, boolean isLast) {
        // Empty recognition text, or text arriving after a cancel, is ignored. Otherwise it is
        // sent like a typed query.
        if (!TextUtils.isEmpty(result) && !isCanelRequest) {
            clickedServicesBean = null;
            getServiceTypeContent(result, IndexActivity.this);
        }
    }

    @Override
    public void onError(SpeechError error) {
        CommonUtils.handleErrorCode(error.toString());
        if (error.getErrorCode() == 10118) {
        }
        // The UI is reset first. On API 23 and above the record-audio permission is then checked
        // again.
        onVoiceStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper mHelper = new PermissionHelper(this);
            mHelper.checkSelfPermission(baseContext, Manifest.permission.RECORD_AUDIO);
        }
    }

    @Override
    public void complete(ServiceResult serviceResult) {
        // The reply's dialogId is stored so the next query continues the same session.
        hideOrShowView(View.GONE, indexTutorial);
        try {
            if (serviceResult != null) {
                //保存本次会话id
                dialogId = serviceResult.getDialogId();
                int viewType = serviceResult.getViewType();
                // Translation, music, nearby and contact results need more data. Their beans go to
                // a helper with the result and this activity as callback, and only the other types
                // are shown straight away.
                if (AppConstants.VIEW_TYPE_TRANSLATION == viewType) {
                    TranslationBean bean = (TranslationBean) serviceResult.gettBean();
                    ThirdPartyManager.getInstance().getBaiduTrans(bean.getTerm(), bean.getFrom(), bean.getTo(), serviceResult, this);
                } else if (AppConstants.VIEW_TYPE_MUSIC == viewType) {
                    MusicBean bean = (MusicBean) serviceResult.gettBean();
                    ThirdPartyManager.getInstance().searchMusic(bean, serviceResult, this);
                } else if (AppConstants.VIEW_TYPE_NEARBY == viewType) {
                    NearbyBean bean = (NearbyBean) serviceResult.gettBean();
                    BaiduNearbyManager.getInstance(this).getPoi(bean, serviceResult, this);
                } else if (AppConstants.VIEW_TYPE_CALL_PHONE == viewType || AppConstants.VIEW_TYPE_SEND_MESSAGE == viewType) {
                    //判断通讯录权限
                    if (!ContactIndexManager.getInstance(this).isPermission()) {
                        fail("获取通讯录失败，请点击\"设置\"-\"权限\"-打开所需权限。");
                    } else {
                        ContactInfoBean bean = (ContactInfoBean) serviceResult.gettBean();
                        String name = bean.getName();
                        String text = bean.getOriginalText();
                        ContactIndexManager.getInstance(this).getContactInfoResult(name, text, serviceResult, this);
                    }
                } else {
                    handleChatingItem(serviceResult);
                }
            } else {
                // A null result is shown as the default no-answer message.
                fail("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理单个对话结果展现
     */
    public void handleChatingItem(ServiceResult serviceResult) {
        // The wait placeholder is removed first so the reply takes its place. A result without a
        // bean is shown as a failure instead.
        chatingAdapter.deleteWaitItem();
        if (serviceResult.gettBean() == null) {
            fail("");
        } else {
            String speechStr = serviceResult.getSpeech();
            // Only a non-empty speech string is spoken, and the item is added and cached whether
            // or not it is spoken.
            if (!TextUtils.isEmpty(speechStr)) {
                BaseApplication.getInstance().ttsVoice(speechStr);
            }
            //将返回的数据在对话活动中显示出来
            addChatingItem(serviceResult);
            rcvChating.resultDataToPadding();
        }
    }

    @Override
    public void fail(String message) {
        // An empty message is replaced by the default no-answer text. That text then replaces the
        // wait item, is cached as a no-data item and is spoken.
        if (TextUtils.isEmpty(message)) {
            message = baseContext.getString(R.string.speech_no_answer);
        }
        chatingAdapter.deleteWaitItem();
        addChatingItem(AppConstants.VIEW_TYPE_NO_DATA, message);
        BaseApplication.getInstance().ttsVoice(message);
    }

    @Override
    public void onRefresh() {
        //加载下一页数据
        getLocalData(true);
    }

    @Override
    public void clearCaCheAction() {
        // Empties the list, clears the cache table through a fresh IndexCache, and shows the
        // tutorial again since nothing is left. A database error only shows a failure toast.
        chatingAdapter.clearAllItem();
        try {
            IndexCache indexDao = new IndexCache(this);
            indexDao.clearTable();
            chatingAdapter.clearAllItem();
            CommonUtils.showToast(this, getString(R.string.clear_cache_success));
            hideOrShowView(View.VISIBLE, indexTutorial);
        } catch (SQLException e) {
            e.printStackTrace();
            CommonUtils.showToast(this, getString(R.string.clear_cache_fail));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the keyboard's send action or on Enter. For plain editor actions the event can
        // be null, so it is checked first.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // The flag is raised before the text changes, and isCanelRequest is cleared so a typed
            // send is never treated as a cancelled one.
            isOnItemClickSend = true;
            isCanelRequest = false;
            BaseApplication.getInstance().ttsVoiceStop();
            String query = etQuery.getText().toString();
            if (!TextUtils.isEmpty(query)) {
                clickedServicesBean = null;
                hideSuggestionLayout();
                getServiceTypeContent(query, this);
                // Clearing the field after the send makes the watcher see empty text, which sets
                // etCleared and dismisses the popup.
                etQuery.setText("");
                etCleared = true;
            }
            fromSendBtn = true;
            fromSuggestItem = true;
            CommonUtils.hideKeyboard(this);
            // Returns true for any send or Enter, even with an empty field, so the event is always
            // consumed.
            return true;
        }
        return false;
    }

    @Override
    public void onSuggestionItemClick(String query) {
        // The flag is raised before setText so the watcher does not request suggestions for the
        // chosen text.
        isOnItemClickSend = true;
        fromSuggestItem = true;
        fromSendBtn = true;
        if (!TextUtils.isEmpty(query)) {
            etQuery.setText(query);
            hideOrShowView(View.GONE, indexTutorial);
            // Puts the cursor after the inserted suggestion.
            etQuery.setSelection(query.length());
            mWinSuggestionLayout.dismiss();
            clickedServicesBean = null;
            getServiceTypeContent(query, this);
        }
        BaseApplication.getInstance().ttsVoiceStop();
        mInputMethodManager.hideSoftInputFromWindow(etQuery.getWindowToken(), 0);
    }

    @Override
    public void startRecording(boolean isDialog) {
        // In dialog mode the prompt text shows and the cancel button is hidden. Otherwise cancel
        // is shown and the tip is hidden.
        if (isDialog) {
            mLoadingView.setVoiceInputText(getString(R.string.speech_say_sth));
            mLoadingView.hideCancelBtn();
        } else {
            mLoadingView.showCancelBtn();
            mLoadingView.hideTipContentView();
        }
        showSoundRecordView();
        //播放系统录音音效
        BaseApplication.getInstance().ttsVoiceStop();
        playSound();
        //隐藏标题栏
        hideOrShowView(View.GONE, baseTitleBar);
        //开始录音识别　
        BaseApplication.getInstance().startListening(this);
        rlMicrophoneInput.setVisibility(View.VISIBLE);
        startVolAnimation();
    }

    @Override
    public void onRecordFinish(boolean isViewDisappear) {
        // Clears the cancel flag so the recognized text that follows will be sent.
        isCanelRequest = false;
        hideIndexTutorialView();
        stopVolAnimation();
    }

    @Override
    public void canelRecord(boolean isTopSlip) {
        // Sliding up shows the release-to-cancel text, and any other cancel clears and hides the
        // tip. Setting isCanelRequest makes onVoiceText drop later text.
        if (isTopSlip) {
            mLoadingView.setVoiceInputText(getString(R.string.speech_loose_end));
        } else {
            mLoadingView.setVoiceInputText("");
            mLoadingView.hideTipContentView();
        }
        isCanelRequest = true;
        hideIndexTutorialView();
        stopVolAnimation();
    }

    @Override
    public void onRecordTopSlipCancel(boolean isTopSlip) {
        // Switches the tip between release-to-cancel and the default prompt while the finger
        // moves.
        if (isTopSlip) {
            mLoadingView.setVoiceInputTextBg(getString(R.string.speech_loose_end));
        } else {
            mLoadingView.setVoiceInputTextBg(getString(R.string.speech_say_sth));
        }
    }

    @Override
    public void voiceCancel() {
        // Same reset as canelRecord, and it also frees the record button for the next press.
        isCanelRequest = true;
        hideIndexTutorialView();
        stopVolAnimation();
        audiobtn_microphone.setClick(false);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests for the three API URLs, drops references to the clicked item
        // and cache, and detaches the contacts observer.
        super.onDestroy();
        HttpUtils.cancelAll(AppConstants.GETLASTVERSION_URL);
        HttpUtils.cancelAll(AppConstants.GETSERVICETYPEPARSEDATA_URL);
        HttpUtils.cancelAll(AppConstants.GETDETAILDATA_URL);
        clickedServicesBean = null;
        indexDao = null;
        //解除通讯录观察者
        ContactIndexManager.getInstance(this).unregisterContentObserver();
    }
}
