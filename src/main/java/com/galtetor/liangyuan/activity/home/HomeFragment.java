/*
 * Builds the home screen as a course ListView with two header views, a banner carousel and an
 * album grid, each inflated on its own. onCreateView wires the headers and tap handlers, then
 * calls getIndex1, which fetches the index payload and creates the album and course adapters and
 * the banner pages. onStart calls getIndex2 on every start. It refetches the same endpoint,
 * rebuilds the banner and refills the album and course lists in place, but only when getIndex1 has
 * already filled them. The tap listeners map positions back to entries in the shared lists.
 */
package com.galtetor.liangyuan.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galtetor.liangyuan.app.MyApplication;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.VolleyErrorHelper;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.albums.AlbumOneActivity;
import com.galtetor.liangyuan.home.WebViewActivity;
import com.galtetor.liangyuan.publics.CourseActivity;
import com.galtetor.liangyuan.adapter.IndexAlbumAdapter;
import com.galtetor.liangyuan.adapter.IndexBodyCoursesAdapter;
import com.galtetor.liangyuan.entity.ApiAlbumVo;
import com.galtetor.liangyuan.entity.ApiBannerVo;
import com.galtetor.liangyuan.entity.ApiCourseListVo;
import com.galtetor.liangyuan.entity.ApiIndexVo;
import com.galtetor.liangyuan.entity.RespVo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * InflateParams covers the header views inflated with a null root, because the ListView, not a
 * parent passed here, later hosts them.
 */
@SuppressLint({ "ShowToast", "InflateParams" })
public class HomeFragment extends Fragment {
	private View view;// 初始化一个为空的View
	private ConvenientBanner bannerView1;// 轮播控件
	private RelativeLayout re_layout;
	View bannerView, albumsView;
	// Replaced by getIndex1 and refilled in place by getIndex2; the click listeners index into
	// them by position.
	private List<ApiBannerVo> banlist;
	private List<ApiAlbumVo> albumslist;
	private List<ApiCourseListVo> list;

	// Stay null until getIndex1 sees a non-empty list. getIndex2 touches an adapter only when its
	// list is non-empty, and a list becomes non-empty only in a call that created its adapter.
	IndexAlbumAdapter albumAdapter = null;
	IndexBodyCoursesAdapter adapter = null;

	private ListView bodylv;
	private GridView gvAlbums;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// 加载fragment的布局
		view = inflater.inflate(R.layout.homefragment, container, false);
		try {

			/*************************** 轮播控件初始化 ***************************/
			bannerView = LayoutInflater.from(getActivity()).inflate(
					R.layout.circlefragment, null);

			bannerView1 = (ConvenientBanner) bannerView
					.findViewById(R.id.bannerView);
			re_layout = (RelativeLayout) bannerView
					.findViewById(R.id.re_layout);

			// getBannerHeight returns 0 when detached; the minimum heights then stay as the layout defines
			// them.
			if (getBannerHeight() != 0) {
				// For a 1080-pixel-wide screen this is 1080*6/16 = 405, applied to both the
				// wrapper and the banner.
				int height = getBannerHeight();
				re_layout.setMinimumHeight(height);
				bannerView1.setMinimumHeight(height);
			}
			bodylv = (ListView) view.findViewById(R.id.bodylist);
			// 初始更新专辑
			albumsView = LayoutInflater.from(getActivity()).inflate(
					R.layout.index_albums, null);

			gvAlbums = (GridView) albumsView.findViewById(R.id.gvAlbums);
			gvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					Intent intent = new Intent(getActivity(),
							AlbumOneActivity.class);
					intent.putExtra("id", albumslist.get(position).getAlbumCode());
					intent.putExtra("name", albumslist.get(position)
							.getAlbumTitle());
					getActivity().startActivity(intent);

				}
			});
			bodylv.setDividerHeight(0);
			// Banner is header 0 and albums header 1. isSelectable false keeps taps on them from
			// reaching bodylv's item listener.
			bodylv.addHeaderView(bannerView, null, false);
			bodylv.addHeaderView(albumsView, null, false);
			bodylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// position 包含列表头部视图，需减去头部数量
					int index = position - bodylv.getHeaderViewsCount();
					Intent intent = new Intent(getActivity(),
							CourseActivity.class);
					// With both headers, getHeaderViewsCount is 2, so a tap at position 2 reads
					// list index 0.
					intent.putExtra("id", list.get(index).getCourseCode());
					intent.putExtra("name", list.get(index).getCourseName());
					if (getActivity() != null) {
						getActivity().startActivity(intent);
					}
				}
			});

			// 初始请求数据
			getIndex1();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 更新后请求数据
		getIndex2();
	}

	// 获取首页数据并刷新已有列表
	private void getIndex2() {
		if (getActivity() == null) {
			return;
		}
		StringRequest stringRequest = new StringRequest(
				MyApplication.getConstants().GET_INDEX, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				Type objectType = new TypeToken<RespVo<ApiIndexVo>>() {
				}.getType();

				RespVo<ApiIndexVo> respVo = gson
						.fromJson(response, objectType);

				if (respVo == null || respVo.getErrorCode() != 0) {
					return;
				}

				ApiIndexVo apiIndexVo = respVo.getResult();
				if (apiIndexVo == null)
					return;

				banlist = apiIndexVo.getBanners();
				if (banlist != null && banlist.size() > 0) {
					// Rebuilds the banner pages from the new URLs each time banners arrive.
					circlePager();
				}
				// Clearing and refilling the same list object keeps the adapter bound to it, so
				// notifyDataSetChanged shows the new albums.
				if (albumslist != null && albumslist.size() > 0) {
					albumslist.clear();
					albumslist.addAll(apiIndexVo.getAlbums());
					albumAdapter.notifyDataSetChanged();
				}

				// Same in-place refresh for the course rows; an empty list here is skipped, so it
				// is not refreshed until the view is recreated.
				if (list != null && list.size() > 0) {
					list.clear();
					list.addAll(apiIndexVo.getSubjects());
					adapter.notifyDataSetChanged();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() != null) {
					Tools.showTools(VolleyErrorHelper.getMessage(error,
							getActivity()));
				}
			}

		});
		MyApplication.getHttpQueues().add(stringRequest);

	}

	// 轮播图高度：屏幕宽度的 6/16
	private int getBannerHeight() {
		// A return of 0 tells onCreateView to keep the layout's own minimum heights.
		if (getActivity() == null) {
			return 0;
		}
		// 取得窗口属性
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 窗口的宽度
		int screenWidth = dm.widthPixels;

		// 窗口高度
		int screenHeight = dm.heightPixels;

		// 缩放的密度(屏幕密度)
		float density = dm.density;

		float screenWidthDip = screenWidth * density;

		int screenHeightDip = (int) (screenHeight * density);
		// Integer arithmetic: the multiplication happens before the division, so 1080 gives 405
		// rather than a truncated ratio.
		return screenWidth * 6 / 16;
	}

	// 获取首页数据
	private void getIndex1() {
		if (getActivity() == null) {
			return;
		}
		StringRequest stringRequest = new StringRequest(
				MyApplication.getConstants().GET_INDEX, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				Type objectType = new TypeToken<RespVo<ApiIndexVo>>() {
				}.getType();

				RespVo<ApiIndexVo> respVo = gson
						.fromJson(response, objectType);

				// A null parse or any nonzero errorCode leaves every header and the list
				// unchanged.
				if (respVo == null || respVo.getErrorCode() != 0) {
					return;
				}

				ApiIndexVo apiIndexVo = respVo.getResult();
				if (apiIndexVo == null)
					return;

				banlist = apiIndexVo.getBanners();
				if (banlist != null && banlist.size() > 0) {
					circlePager();
				}

				albumslist = apiIndexVo.getAlbums();
				if (albumslist != null && albumslist.size() > 0) {
					// Sets an adapter only when albums exist; otherwise the grid header stays
					// without an adapter.
					albumAdapter = new IndexAlbumAdapter(getActivity(), albumslist);
					gvAlbums.setAdapter(albumAdapter);
				}

				list = apiIndexVo.getSubjects();
				if (list != null && list.size() > 0) {
					adapter = new IndexBodyCoursesAdapter(getActivity(), list);
					bodylv.setAdapter(adapter);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() != null) {
					Tools.showTools(VolleyErrorHelper.getMessage(error,
							getActivity()));
				}
			}

		});
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/******************************** 轮播图区域 ************************************/

	// 创建图片轮播方法
	private void circlePager() {

		// Collects image URLs in banner order, so page i shows banlist entry i.
		List<String> bannlist1 = new ArrayList<String>();

		for (int i = 0; i < banlist.size(); i++) {

			bannlist1.add(banlist.get(i).getNewsImgUrl());
		}

		// Each page is a LocalImageHolderView fed one URL. The two indicator drawables are the
		// normal and focused dots. Pages auto-advance every 4000 ms and can also be swiped by
		// hand.
		bannerView1.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
			@Override
			public LocalImageHolderView createHolder() {
				return new LocalImageHolderView();
			}
		}, bannlist1)
				.setPointViewVisible(true)
				// 设置指示器图片和方向
				.setPageIndicator(
						new int[] { R.drawable.ic_page_indicator,
								R.drawable.ic_page_indicator_focused })
				.setPageIndicatorAlign(
						ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
				// 设置自动切换
				.startTurning(4000).setManualPageable(true);
		bannerView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// Only the first banner page opens WebViewActivity, with no extras; taps on other
				// pages do nothing.
				if (getActivity() != null && position == 0) {
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});
	}

	// createView makes one ImageView that UpdateUI later fills. FIT_XY stretches each image to the
	// page, ignoring its aspect ratio.
	class LocalImageHolderView implements Holder<String> {

		private ImageView imageView;

		@Override
		public View createView(Context context) {
			// 你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, String data) {

			// Glide fetches the URL asynchronously and sets the result on the view that createView
			// made for this holder.
			Glide.with(context).load(data).into(imageView);

		}
	}

}
