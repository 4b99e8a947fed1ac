/*
 * Binds the views of the fragment_my layout to typed final fields so callers reach each child
 * without their own findViewById calls. The two inflate methods build the view tree and pass its
 * root to bind. bind looks up every required child under that root in a fixed order, then either
 * builds one immutable binding holding all of them or throws, naming the first id it could not
 * find. The object shares no mutable state, since every field is assigned once in the private
 * constructor. Callers must inflate or bind before reading any field, and only bind creates
 * instances.
 */
package cn.jaldera.vod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jaldera.vod.R;

/**
 * Keeps strong references to every bound view, so a holder that outlives the view tree keeps the
 * whole tree reachable; drop the binding when the view is torn down.
 */
public final class FragmentMyBinding implements ViewBinding {
  /**
   * The layout's outermost view, stored as a FrameLayout because bind casts the view it is given;
   * it is private and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Field names are the camel-case form of the layout ids, so item_frame becomes itemFrame and
   * tv_user_sign becomes tvUserSign; search the layout by the underscore form when tracing a field
   * back to its XML.
   */
  @NonNull
  public final FrameLayout adContainerLayout;

  @NonNull
  public final ImageView awvUser;

  @NonNull
  public final LinearLayout diingxiang;

  @NonNull
  public final LinearLayout fankui;

  @NonNull
  public final ImageView ggtj;

  @NonNull
  public final TextView gonggao;

  @NonNull
  public final LinearLayout guanggao;

  @NonNull
  public final TextView guanggao1;

  @NonNull
  public final TextView guanggao2;

  @NonNull
  public final LinearLayout guanyu;

  @NonNull
  public final TextView guanyu1;

  @NonNull
  public final TextView history2;

  @NonNull
  public final FrameLayout itemFrame;

  @NonNull
  public final LinearLayout itemTvPlayinfoFeedback;

  /**
   * Typed as LinearLayout, not an image view, so only ViewGroup and LinearLayout methods are
   * available on it without a cast.
   */
  @NonNull
  public final LinearLayout ivTuiguang;

  /**
   * Also a LinearLayout despite its prefix; setting an image on it needs a background call, since
   * no ImageView methods are available.
   */
  @NonNull
  public final LinearLayout ivUserBg;

  @NonNull
  public final ImageView ivUserPlc;

  @NonNull
  public final TextView ivUserTitle;

  @NonNull
  public final ImageView kaiguan;

  @NonNull
  public final TextView liCache;

  @NonNull
  public final LinearLayout linTab;

  @NonNull
  public final LinearLayout llClear;

  @NonNull
  public final LinearLayout llCollect;

  @NonNull
  public final LinearLayout llPlane;

  @NonNull
  public final LinearLayout llPlayScore;

  @NonNull
  public final LinearLayout llPotato;

  @NonNull
  public final LinearLayout llTask2;

  @NonNull
  public final LinearLayout llTask3;

  @NonNull
  public final ImageView nrtj;

  @NonNull
  public final LinearLayout playScoreCardView;

  /**
   * One of two separate RecyclerView fields, the other being rvPlayScore; they come from different
   * ids, so each needs its own adapter and layout manager.
   */
  @NonNull
  public final RecyclerView playScoreRecyclerView;

  @NonNull
  public final LinearLayout qsnms;

  /**
   * Independent of playScoreRecyclerView above: configuring one leaves the other without an
   * adapter.
   */
  @NonNull
  public final RecyclerView rvPlayScore;

  @NonNull
  public final RelativeLayout rvUserBgB;

  @NonNull
  public final LinearLayout sdkBanner;

  @NonNull
  public final TextView tvCoinWithdraw;

  /**
   * A LinearLayout, while tvCoinWithdraw just above is a TextView; the two are different views
   * with different ids, and only tvCoinWithdraw accepts setText.
   */
  @NonNull
  public final LinearLayout tvCoinWithdraw1;

  @NonNull
  public final LinearLayout tvIntn;

  @NonNull
  public final TextView tvJqpotato;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPlane;

  @NonNull
  public final TextView tvPotato;

  @NonNull
  public final LinearLayout tvQiupian;

  @NonNull
  public final TextView tvQqun;

  @NonNull
  public final TextView tvUserJifen;

  @NonNull
  public final TextView tvUserJinbi;

  @NonNull
  public final TextView tvUserPhone;

  @NonNull
  public final TextView tvUserServlce;

  @NonNull
  public final TextView tvUserShare;

  @NonNull
  public final LinearLayout tvUserShare2;

  @NonNull
  public final LinearLayout tvUserSign;

  @NonNull
  public final TextView tvUserT3;

  @NonNull
  public final TextView tvUserTask;

  @NonNull
  public final TextView tvUserTime;

  @NonNull
  public final TextView tvUserTuiguang;

  @NonNull
  public final LinearLayout tvUserTuiguang2;

  @NonNull
  public final TextView tvUserVideo;

  /**
   * An ImageView, whereas tvUserVips below is a TextView; do not call text methods on this one.
   */
  @NonNull
  public final ImageView tvUserVip;

  @NonNull
  public final TextView tvUserVips;

  @NonNull
  public final TextView userHome;

  @NonNull
  public final LinearLayout xiazai;

  @NonNull
  public final LinearLayout yinsi;

  /**
   * Bound as a TextView, so a click listener set here attaches to that TextView.
   */
  @NonNull
  public final TextView yourButtonId;

  /**
   * Private so that bind is the only path to an instance, which guarantees every argument was
   * already checked for null there; no further checks happen here.
   */
  private FragmentMyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainerLayout,
      @NonNull ImageView awvUser, @NonNull LinearLayout diingxiang, @NonNull LinearLayout fankui,
      @NonNull ImageView ggtj, @NonNull TextView gonggao, @NonNull LinearLayout guanggao,
      @NonNull TextView guanggao1, @NonNull TextView guanggao2, @NonNull LinearLayout guanyu,
      @NonNull TextView guanyu1, @NonNull TextView history2, @NonNull FrameLayout itemFrame,
      @NonNull LinearLayout itemTvPlayinfoFeedback, @NonNull LinearLayout ivTuiguang,
      @NonNull LinearLayout ivUserBg, @NonNull ImageView ivUserPlc, @NonNull TextView ivUserTitle,
      @NonNull ImageView kaiguan, @NonNull TextView liCache, @NonNull LinearLayout linTab,
      @NonNull LinearLayout llClear, @NonNull LinearLayout llCollect, @NonNull LinearLayout llPlane,
      @NonNull LinearLayout llPlayScore, @NonNull LinearLayout llPotato,
      @NonNull LinearLayout llTask2, @NonNull LinearLayout llTask3, @NonNull ImageView nrtj,
      @NonNull LinearLayout playScoreCardView, @NonNull RecyclerView playScoreRecyclerView,
      @NonNull LinearLayout qsnms, @NonNull RecyclerView rvPlayScore,
      @NonNull RelativeLayout rvUserBgB, @NonNull LinearLayout sdkBanner,
      @NonNull TextView tvCoinWithdraw, @NonNull LinearLayout tvCoinWithdraw1,
      @NonNull LinearLayout tvIntn, @NonNull TextView tvJqpotato, @NonNull TextView tvLogin,
      @NonNull TextView tvPlane, @NonNull TextView tvPotato, @NonNull LinearLayout tvQiupian,
      @NonNull TextView tvQqun, @NonNull TextView tvUserJifen, @NonNull TextView tvUserJinbi,
      @NonNull TextView tvUserPhone, @NonNull TextView tvUserServlce, @NonNull TextView tvUserShare,
      @NonNull LinearLayout tvUserShare2, @NonNull LinearLayout tvUserSign,
      @NonNull TextView tvUserT3, @NonNull TextView tvUserTask, @NonNull TextView tvUserTime,
      @NonNull TextView tvUserTuiguang, @NonNull LinearLayout tvUserTuiguang2,
      @NonNull TextView tvUserVideo, @NonNull ImageView tvUserVip, @NonNull TextView tvUserVips,
      @NonNull TextView userHome, @NonNull LinearLayout xiazai, @NonNull LinearLayout yinsi,
      @NonNull TextView yourButtonId) {
    // The root is passed in by the caller of bind rather than looked up, so it is the one field
    // not covered by the missing-view checks.
    this.rootView = rootView;
    this.adContainerLayout = adContainerLayout;
    this.awvUser = awvUser;
    this.diingxiang = diingxiang;
    this.fankui = fankui;
    this.ggtj = ggtj;
    this.gonggao = gonggao;
    this.guanggao = guanggao;
    this.guanggao1 = guanggao1;
    this.guanggao2 = guanggao2;
    this.guanyu = guanyu;
    this.guanyu1 = guanyu1;
    this.history2 = history2;
    this.itemFrame = itemFrame;
    this.itemTvPlayinfoFeedback = itemTvPlayinfoFeedback;
    this.ivTuiguang = ivTuiguang;
    this.ivUserBg = ivUserBg;
    this.ivUserPlc = ivUserPlc;
    this.ivUserTitle = ivUserTitle;
    this.kaiguan = kaiguan;
    this.liCache = liCache;
    this.linTab = linTab;
    this.llClear = llClear;
    this.llCollect = llCollect;
    this.llPlane = llPlane;
    this.llPlayScore = llPlayScore;
    this.llPotato = llPotato;
    this.llTask2 = llTask2;
    this.llTask3 = llTask3;
    this.nrtj = nrtj;
    this.playScoreCardView = playScoreCardView;
    this.playScoreRecyclerView = playScoreRecyclerView;
    this.qsnms = qsnms;
    this.rvPlayScore = rvPlayScore;
    this.rvUserBgB = rvUserBgB;
    this.sdkBanner = sdkBanner;
    this.tvCoinWithdraw = tvCoinWithdraw;
    this.tvCoinWithdraw1 = tvCoinWithdraw1;
    this.tvIntn = tvIntn;
    this.tvJqpotato = tvJqpotato;
    this.tvLogin = tvLogin;
    this.tvPlane = tvPlane;
    this.tvPotato = tvPotato;
    this.tvQiupian = tvQiupian;
    this.tvQqun = tvQqun;
    this.tvUserJifen = tvUserJifen;
    this.tvUserJinbi = tvUserJinbi;
    this.tvUserPhone = tvUserPhone;
    this.tvUserServlce = tvUserServlce;
    this.tvUserShare = tvUserShare;
    this.tvUserShare2 = tvUserShare2;
    this.tvUserSign = tvUserSign;
    this.tvUserT3 = tvUserT3;
    this.tvUserTask = tvUserTask;
    this.tvUserTime = tvUserTime;
    this.tvUserTuiguang = tvUserTuiguang;
    this.tvUserTuiguang2 = tvUserTuiguang2;
    this.tvUserVideo = tvUserVideo;
    this.tvUserVip = tvUserVip;
    this.tvUserVips = tvUserVips;
    this.userHome = userHome;
    this.xiazai = xiazai;
    this.yinsi = yinsi;
    this.yourButtonId = yourButtonId;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout so callers can use layout-specific methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the tree with no parent, so the root's layout_* attributes, which need a parent to be
   * resolved, are not applied; use the three-argument form when a parent is known.
   */
  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, which never reaches the addView call
    // in the other overload.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because it is
   * dereferenced for addView; with a non-null parent and false, the parent only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the inflater returns the layout's own root;
    // with true it would return the parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    // Attaching manually after inflation keeps the value passed to bind the layout root in both
    // cases, while still giving the caller an attached tree when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure to find a child surfaces from here as an exception, after the view may already
    // have been added to the parent.
    return bind(root);
  }

  /**
   * Works on a view tree that already exists, so it can wrap a root inflated elsewhere, provided
   * that root is a FrameLayout containing all the ids below.
   */
  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // A labeled block lets every failed lookup jump straight to the error code with a single
    // break, while the success path returns from inside the block and never reaches the throw.
    missingId: {
      // id is updated before each lookup, so after a break it still holds the id whose search came
      // back null.
      id = R.id.adContainerLayout;
      // The lookup is generic, so the result is cast to the declared type on assignment; a view
      // with this id of a different class causes a ClassCastException here instead of a null.
      FrameLayout adContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (adContainerLayout == null) {
        break missingId;
      }

      // Example: if adContainerLayout is found but awvUser is absent, id now equals the awvUser
      // id, the check below breaks out, and the message names awvUser.
      id = R.id.awvUser;
      ImageView awvUser = ViewBindings.findChildViewById(rootView, id);
      if (awvUser == null) {
        break missingId;
      }

      id = R.id.diingxiang;
      LinearLayout diingxiang = ViewBindings.findChildViewById(rootView, id);
      if (diingxiang == null) {
        break missingId;
      }

      id = R.id.fankui;
      LinearLayout fankui = ViewBindings.findChildViewById(rootView, id);
      if (fankui == null) {
        break missingId;
      }

      id = R.id.ggtj;
      ImageView ggtj = ViewBindings.findChildViewById(rootView, id);
      if (ggtj == null) {
        break missingId;
      }

      id = R.id.gonggao;
      TextView gonggao = ViewBindings.findChildViewById(rootView, id);
      if (gonggao == null) {
        break missingId;
      }

      id = R.id.guanggao;
      LinearLayout guanggao = ViewBindings.findChildViewById(rootView, id);
      if (guanggao == null) {
        break missingId;
      }

      id = R.id.guanggao1;
      TextView guanggao1 = ViewBindings.findChildViewById(rootView, id);
      if (guanggao1 == null) {
        break missingId;
      }

      id = R.id.guanggao2;
      TextView guanggao2 = ViewBindings.findChildViewById(rootView, id);
      if (guanggao2 == null) {
        break missingId;
      }

      id = R.id.guanyu;
      LinearLayout guanyu = ViewBindings.findChildViewById(rootView, id);
      if (guanyu == null) {
        break missingId;
      }

      id = R.id.guanyu1;
      TextView guanyu1 = ViewBindings.findChildViewById(rootView, id);
      if (guanyu1 == null) {
        break missingId;
      }

      id = R.id.history2;
      TextView history2 = ViewBindings.findChildViewById(rootView, id);
      if (history2 == null) {
        break missingId;
      }

      // The lookup order follows field order, so when several views are missing only the first one
      // in this sequence is reported; fixing it may reveal the next.
      id = R.id.item_frame;
      FrameLayout itemFrame = ViewBindings.findChildViewById(rootView, id);
      if (itemFrame == null) {
        break missingId;
      }

      // Each check only tests for null; it does not verify visibility or placement, so a view with
      // this id anywhere under the root satisfies it.
      id = R.id.item_tv_playinfo_feedback;
      LinearLayout itemTvPlayinfoFeedback = ViewBindings.findChildViewById(rootView, id);
      if (itemTvPlayinfoFeedback == null) {
        break missingId;
      }

      id = R.id.iv_tuiguang;
      LinearLayout ivTuiguang = ViewBindings.findChildViewById(rootView, id);
      if (ivTuiguang == null) {
        break missingId;
      }

      id = R.id.iv_user_bg;
      LinearLayout ivUserBg = ViewBindings.findChildViewById(rootView, id);
      if (ivUserBg == null) {
        break missingId;
      }

      id = R.id.iv_user_plc;
      ImageView ivUserPlc = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPlc == null) {
        break missingId;
      }

      id = R.id.iv_user_title;
      TextView ivUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivUserTitle == null) {
        break missingId;
      }

      id = R.id.kaiguan;
      ImageView kaiguan = ViewBindings.findChildViewById(rootView, id);
      if (kaiguan == null) {
        break missingId;
      }

      id = R.id.liCache;
      TextView liCache = ViewBindings.findChildViewById(rootView, id);
      if (liCache == null) {
        break missingId;
      }

      id = R.id.linTab;
      LinearLayout linTab = ViewBindings.findChildViewById(rootView, id);
      if (linTab == null) {
        break missingId;
      }

      id = R.id.llClear;
      LinearLayout llClear = ViewBindings.findChildViewById(rootView, id);
      if (llClear == null) {
        break missingId;
      }

      id = R.id.llCollect;
      LinearLayout llCollect = ViewBindings.findChildViewById(rootView, id);
      if (llCollect == null) {
        break missingId;
      }

      id = R.id.llPlane;
      LinearLayout llPlane = ViewBindings.findChildViewById(rootView, id);
      if (llPlane == null) {
        break missingId;
      }

      id = R.id.llPlayScore;
      LinearLayout llPlayScore = ViewBindings.findChildViewById(rootView, id);
      if (llPlayScore == null) {
        break missingId;
      }

      id = R.id.llPotato;
      LinearLayout llPotato = ViewBindings.findChildViewById(rootView, id);
      if (llPotato == null) {
        break missingId;
      }

      id = R.id.ll_task2;
      LinearLayout llTask2 = ViewBindings.findChildViewById(rootView, id);
      if (llTask2 == null) {
        break missingId;
      }

      id = R.id.ll_task3;
      LinearLayout llTask3 = ViewBindings.findChildViewById(rootView, id);
      if (llTask3 == null) {
        break missingId;
      }

      id = R.id.nrtj;
      ImageView nrtj = ViewBindings.findChildViewById(rootView, id);
      if (nrtj == null) {
        break missingId;
      }

      id = R.id.playScoreCardView;
      LinearLayout playScoreCardView = ViewBindings.findChildViewById(rootView, id);
      if (playScoreCardView == null) {
        break missingId;
      }

      id = R.id.playScoreRecyclerView;
      RecyclerView playScoreRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playScoreRecyclerView == null) {
        break missingId;
      }

      id = R.id.qsnms;
      LinearLayout qsnms = ViewBindings.findChildViewById(rootView, id);
      if (qsnms == null) {
        break missingId;
      }

      id = R.id.rvPlayScore;
      RecyclerView rvPlayScore = ViewBindings.findChildViewById(rootView, id);
      if (rvPlayScore == null) {
        break missingId;
      }

      id = R.id.rv_user_bg_b;
      RelativeLayout rvUserBgB = ViewBindings.findChildViewById(rootView, id);
      if (rvUserBgB == null) {
        break missingId;
      }

      // The id here is sdk_Banner, with a capital letter, and resource ids are case-sensitive, so
      // the layout must use exactly that spelling.
      id = R.id.sdk_Banner;
      LinearLayout sdkBanner = ViewBindings.findChildViewById(rootView, id);
      if (sdkBanner == null) {
        break missingId;
      }

      id = R.id.tv_coin_withdraw;
      TextView tvCoinWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinWithdraw == null) {
        break missingId;
      }

      id = R.id.tv_coin_withdraw1;
      LinearLayout tvCoinWithdraw1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinWithdraw1 == null) {
        break missingId;
      }

      id = R.id.tv_intn;
      LinearLayout tvIntn = ViewBindings.findChildViewById(rootView, id);
      if (tvIntn == null) {
        break missingId;
      }

      id = R.id.tv_jqpotato;
      TextView tvJqpotato = ViewBindings.findChildViewById(rootView, id);
      if (tvJqpotato == null) {
        break missingId;
      }

      // tvLogin's id is tvLogin itself, without underscores, unlike neighbours such as tv_plane,
      // so renaming in the layout must keep each id's exact form.
      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_plane;
      TextView tvPlane = ViewBindings.findChildViewById(rootView, id);
      if (tvPlane == null) {
        break missingId;
      }

      id = R.id.tv_potato;
      TextView tvPotato = ViewBindings.findChildViewById(rootView, id);
      if (tvPotato == null) {
        break missingId;
      }

      id = R.id.tv_qiupian;
      LinearLayout tvQiupian = ViewBindings.findChildViewById(rootView, id);
      if (tvQiupian == null) {
        break missingId;
      }

      id = R.id.tv_qqun;
      TextView tvQqun = ViewBindings.findChildViewById(rootView, id);
      if (tvQqun == null) {
        break missingId;
      }

      id = R.id.tv_user_jifen;
      TextView tvUserJifen = ViewBindings.findChildViewById(rootView, id);
      if (tvUserJifen == null) {
        break missingId;
      }

      id = R.id.tv_user_jinbi;
      TextView tvUserJinbi = ViewBindings.findChildViewById(rootView, id);
      if (tvUserJinbi == null) {
        break missingId;
      }

      id = R.id.tv_user_phone;
      TextView tvUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPhone == null) {
        break missingId;
      }

      id = R.id.tv_user_servlce;
      TextView tvUserServlce = ViewBindings.findChildViewById(rootView, id);
      if (tvUserServlce == null) {
        break missingId;
      }

      id = R.id.tv_user_share;
      TextView tvUserShare = ViewBindings.findChildViewById(rootView, id);
      if (tvUserShare == null) {
        break missingId;
      }

      id = R.id.tv_user_share2;
      LinearLayout tvUserShare2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserShare2 == null) {
        break missingId;
      }

      id = R.id.tv_user_sign;
      LinearLayout tvUserSign = ViewBindings.findChildViewById(rootView, id);
      if (tvUserSign == null) {
        break missingId;
      }

      id = R.id.tv_user_t3;
      TextView tvUserT3 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserT3 == null) {
        break missingId;
      }

      id = R.id.tv_user_task;
      TextView tvUserTask = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTask == null) {
        break missingId;
      }

      id = R.id.tv_user_time;
      TextView tvUserTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTime == null) {
        break missingId;
      }

      id = R.id.tv_user_tuiguang;
      TextView tvUserTuiguang = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTuiguang == null) {
        break missingId;
      }

      id = R.id.tv_user_tuiguang2;
      LinearLayout tvUserTuiguang2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTuiguang2 == null) {
        break missingId;
      }

      id = R.id.tv_user_video;
      TextView tvUserVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserVideo == null) {
        break missingId;
      }

      // The field is an ImageView despite the tv prefix; a TextView with this id in the layout
      // would throw a ClassCastException here.
      id = R.id.tv_user_vip;
      ImageView tvUserVip = ViewBindings.findChildViewById(rootView, id);
      if (tvUserVip == null) {
        break missingId;
      }

      id = R.id.tv_user_vips;
      TextView tvUserVips = ViewBindings.findChildViewById(rootView, id);
      if (tvUserVips == null) {
        break missingId;
      }

      id = R.id.user_home;
      TextView userHome = ViewBindings.findChildViewById(rootView, id);
      if (userHome == null) {
        break missingId;
      }

      id = R.id.xiazai;
      LinearLayout xiazai = ViewBindings.findChildViewById(rootView, id);
      if (xiazai == null) {
        break missingId;
      }

      id = R.id.yinsi;
      LinearLayout yinsi = ViewBindings.findChildViewById(rootView, id);
      if (yinsi == null) {
        break missingId;
      }

      // The last lookup; reaching the constructor call below means every required view was found
      // and is non-null.
      id = R.id.your_button_id;
      TextView yourButtonId = ViewBindings.findChildViewById(rootView, id);
      if (yourButtonId == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a root that is not a FrameLayout
      // throws ClassCastException rather than the missing-view error.
      return new FragmentMyBinding((FrameLayout) rootView, adContainerLayout, awvUser, diingxiang,
          fankui, ggtj, gonggao, guanggao, guanggao1, guanggao2, guanyu, guanyu1, history2,
          itemFrame, itemTvPlayinfoFeedback, ivTuiguang, ivUserBg, ivUserPlc, ivUserTitle, kaiguan,
          liCache, linTab, llClear, llCollect, llPlane, llPlayScore, llPotato, llTask2, llTask3,
          nrtj, playScoreCardView, playScoreRecyclerView, qsnms, rvPlayScore, rvUserBgB, sdkBanner,
          tvCoinWithdraw, tvCoinWithdraw1, tvIntn, tvJqpotato, tvLogin, tvPlane, tvPotato,
          tvQiupian, tvQqun, tvUserJifen, tvUserJinbi, tvUserPhone, tvUserServlce, tvUserShare,
          tvUserShare2, tvUserSign, tvUserT3, tvUserTask, tvUserTime, tvUserTuiguang, tvUserTuiguang2,
          tvUserVideo, tvUserVip, tvUserVips, userHome, xiazai, yinsi, yourButtonId);
    }
    // getResourceName returns the qualified package:type/entry form, for example
    // cn.jaldera.vod:id/awvUser, which is more useful in a crash report than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that catch missing views must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
