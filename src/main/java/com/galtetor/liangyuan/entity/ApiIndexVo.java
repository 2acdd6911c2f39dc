package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * The home page index: banners, albums and sample courses. Serves two shapes: read directly
 * (ApiIndexVo.class) it is the envelope and the lists sit in result; read as the payload of
 * RespVo<ApiIndexVo> it carries the lists itself.
 */
public class ApiIndexVo {
	private Result result;
	private List<ApiBannerVo> banners;
	private List<ApiAlbumVo> albums;
	private List<ApiCourseListVo> subjects;

	public Result getResult() {
		return result;
	}

	public List<ApiBannerVo> getBanners() {
		return banners;
	}

	public List<ApiAlbumVo> getAlbums() {
		return albums;
	}

	public List<ApiCourseListVo> getSubjects() {
		return subjects;
	}

	/**
	 * The index inside the envelope; lists stay null when the answer has none.
	 */
	public class Result {

		private List<ApiBannerVo> banners;
		public List<ApiBannerVo> getBanners() {
			return banners;
		}

		private List<ApiAlbumVo> albums;
		public List<ApiAlbumVo> getAlbums() {
			return albums;
		}

		private List<ApiCourseListVo> subjects;
		public List<ApiCourseListVo> getSubjects() {
			return subjects;
		}

	}
}
