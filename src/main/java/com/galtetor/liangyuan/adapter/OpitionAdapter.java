/*
 * Backs a questionnaire list in which the first and last rows are free-text questions and every
 * row between them offers five radio options. Answers are gathered into the static listMap, keyed
 * by the row position as a string, and each answer is a SubmitOpinion holding the item's answer,
 * title and sequence number plus one OptionVos with a key and a value. Radio rows also record the
 * chosen level in the static isSelected map, so a row that is built again can re-check the same
 * button. The first row is filled from the item's answer and stored at once, while the last row
 * stores whatever text is typed into it. Both maps are static and are replaced each time an
 * adapter is constructed, so a new adapter starts with no answers.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.OpinionEntity;
import com.galtetor.liangyuan.entity.SubmitOpinion;
import com.galtetor.liangyuan.opinion.OpinionTwiActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpitionAdapter extends BaseAdapter implements OpinionTwiActivity.BtnSubimt {

	/**
	 * Source questions. A row's index in this list is the key used in both isSelected and listMap,
	 * so the list must keep its order while answers are held.
	 */
	private List<OpinionEntity.Result> items;
	private List<OpinionEntity.Result> pitchlist;
	/**
	 * Maps a row position to the chosen level from 1 to 5, or to 0 when nothing is chosen. Because
	 * it is static, every instance shares the map, and each constructor replaces it.
	 */
	private static HashMap<Integer, Integer> isSelected;
	private Context context;
	/**
	 * Collected answers keyed by String.valueOf(position), with SubmitOpinion values. It is public
	 * and static, so other classes can read the answers through the class without a reference to
	 * the adapter.
	 */
	public static HashMap<String, Object> listMap;
	private Integer index = -1;

	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 * @param list    list
	 */
	public OpitionAdapter(Context context, List<OpinionEntity.Result> list) {
		this.context = context;
		this.items = list;
		// The map must exist before initDate runs, because initDate fills it through
		// getIsSelected().
		isSelected = new HashMap<Integer, Integer>();
		initDate();
	}

	/**
	 * 初始化isSelected的数据
	 */
	private void initDate() {
		pitchlist = new ArrayList<>();
		editorValue = new HashMap<>();
		listMap = new HashMap<>();
		editorValue.clear();
		// Every row starts at 0, which matches none of the levels 1 to 5 tested in setLinear, so
		// no radio button is checked at first.
		for (int i = 0; i < items.size(); i++) {
			getIsSelected().put(i, 0);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void setEditext(ViewHolder viewHolder, EditText editText, final int position) {
		// The listener returns false, so the EditText still handles the touch itself and can take
		// focus and show the cursor.
		editText.setOnTouchListener(new View.OnTouchListener() {

			// 这里当触摸时，更新index值，标记当前触摸的item.
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					index = (Integer) view.getTag();
				}

				return false;
			}
		});
		/**
		 * 文本监听器，当View的text检测到改变时 就将改变之后的文字保存起来
		 */
		class MyTextWatcher implements TextWatcher {

			private ViewHolder mHolder;

			public MyTextWatcher(ViewHolder holder) {
				mHolder = holder;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			/**
			 * A non-empty text stores an answer whose single option has key "4" and the typed text
			 * as its value. For example, typing "ok" in row 7 puts key "7" in listMap, with val
			 * "ok". Each keystroke replaces the whole entry.
			 */
			@Override
			public void afterTextChanged(Editable s) {
				//此处为得到修改后的值
				if (s != null && !"".equals(s.toString())) {
					SubmitOpinion opinion = new SubmitOpinion();
					SubmitOpinion.OptionVos optionVos = new SubmitOpinion.OptionVos();
					List<SubmitOpinion.OptionVos> vosList = new ArrayList<>();
					opinion.setAnswer(items.get(position).getAnswer());
					opinion.setTitle(items.get(position).getTitle());
					opinion.setSeqNum(items.get(position).getSeqNum());
					optionVos.setKey("4");
					optionVos.setVal(s.toString());
					vosList.add(optionVos);
					opinion.setOptionVos(vosList);
					listMap.put(String.valueOf(position), opinion);
				} else {
					// An emptied field takes its answer out again.
					listMap.remove(String.valueOf(position));
				}
			}
		}

		// getView inflates a fresh row on every call, so each EditText receives exactly one
		// watcher.
		editText.addTextChangedListener(new MyTextWatcher(viewHolder));
	}

	/**
	 * 将页面涉及到的组件放在此类，便于展示
	 */
	class ViewHolder {

		TextView tv_title, tv_title1;
		RadioButton vote_submit_select_5, vote_submit_select_4, vote_submit_select_3, vote_submit_select_2, vote_submit_select_1;
		EditText ed_title1;
	}

	/**
	 * convertView is never reused, and every call inflates a new row. Listeners from an older row
	 * therefore never sit on a new one, and any state has to come back from isSelected and
	 * listMap.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view;
		// Takes the edge rows as text rows. With 6 items, positions 0 and 5 use the text layout
		// and positions 1 to 4 use the radio layout. With a single item, position 0 is both the
		// first and the last row.
		if (position == 0 || position == items.size() - 1) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_opinion_editext, parent, false);
			holder.tv_title1 = view.findViewById(R.id.tv_title1);
			holder.ed_title1 = view.findViewById(R.id.ed_title1);
			view.setTag(holder);
		} else {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_opinion_check, parent, false);
			holder.tv_title = view.findViewById(R.id.tv_title);
			holder.vote_submit_select_5 = view.findViewById(R.id.vote_submit_select_5);
			holder.vote_submit_select_4 = view.findViewById(R.id.vote_submit_select_4);
			holder.vote_submit_select_3 = view.findViewById(R.id.vote_submit_select_3);
			holder.vote_submit_select_2 = view.findViewById(R.id.vote_submit_select_2);
			holder.vote_submit_select_1 = view.findViewById(R.id.vote_submit_select_1);
			view.setTag(holder);
		}
		if (position != 0 && position != items.size() - 1) {
			// Numbers are 1-based, so position 2 is shown as "3.".
			holder.tv_title.setText((position + 1) + "." + items.get(position).getTitle());
			// Each radio item must have at least five options. Option 0 is shown on
			// vote_submit_select_5 and option 4 on vote_submit_select_1.
			holder.vote_submit_select_5.setText(items.get(position).getOptionVos().get(0).getVal());
			holder.vote_submit_select_4.setText(items.get(position).getOptionVos().get(1).getVal());
			holder.vote_submit_select_3.setText(items.get(position).getOptionVos().get(2).getVal());
			holder.vote_submit_select_2.setText(items.get(position).getOptionVos().get(3).getVal());
			holder.vote_submit_select_1.setText(items.get(position).getOptionVos().get(4).getVal());
			// setLinear attaches the listeners before it restores the checked button, so a
			// restored check fires its listener and rewrites this row's listMap entry from the
			// item.
			setLinear(holder.vote_submit_select_5, holder.vote_submit_select_4, holder.vote_submit_select_3,
					holder.vote_submit_select_2, holder.vote_submit_select_1, position);
		} else {
			// 填空列表
			holder.tv_title1.setText((position + 1) + "." + items.get(position).getTitle());
			if (listMap != null) {
				for (Map.Entry<String, Object> entry : listMap.entrySet()) {
					if (entry.getKey().equals("" + position)) {
						SubmitOpinion value = (SubmitOpinion) entry.getValue();
						String title = value.getTitle();
					}
				}
			}
			// The first row shows the item's answer read-only and puts it in listMap at once, so
			// it is present without user input.
			if (position == 0) {
				SubmitOpinion opinion = new SubmitOpinion();
				SubmitOpinion.OptionVos optionVos = new SubmitOpinion.OptionVos();
				List<SubmitOpinion.OptionVos> vosList = new ArrayList<>();
				String answer = items.get(position).getAnswer();
				opinion.setAnswer(items.get(position).getAnswer());
				opinion.setTitle(items.get(position).getTitle());
				opinion.setSeqNum(items.get(position).getSeqNum());
				optionVos.setKey("5");
				optionVos.setVal(answer);
				vosList.add(optionVos);
				opinion.setOptionVos(vosList);
				holder.ed_title1.setText(answer);
				holder.ed_title1.setEnabled(false);
				listMap.put(String.valueOf(position), opinion);
			} else if (position == items.size() - 1) {
				holder.ed_title1.setEnabled(true);
				if (listMap.get(String.valueOf(position)) != null) {
					SubmitOpinion opinion = (SubmitOpinion) listMap.get(String.valueOf(position));
					holder.ed_title1.setText(opinion.getOptionVos().get(0).getVal());
				}
			}
			// The watcher is attached only after setText has filled the field, so restoring text
			// does not fire afterTextChanged or rewrite the entry.
			setEditext(holder, holder.ed_title1, position);
		}

		return view;
	}

	public Map<String, String> editorValue;

	/**
	 * 单选组件设置
	 *
	 * @param one   one
	 * @param two   two
	 * @param three three
	 * @param four  four
	 * @param five  five
	 * @param pos   pos
	 */
	private void setLinear(RadioButton one, RadioButton two, RadioButton three, RadioButton four, RadioButton five, final int pos) {

		// Button one maps to option index 0, key "5" and isSelected 5, and button five maps to
		// index 4, key "1" and isSelected 1. Only a check (isChecked true) writes the listMap entry, so the
		// uncheck of the group's previous button does not replace the new choice.
		one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {// 根据是否勾选 来更新数组的值 保存选中项
					// isSelected is written before the early return, so a restored row and a new
					// tap record the same level.
					getIsSelected().put(pos, 5);
				}
				if (!isChecked) {
					return;
				}
				pitchlist.clear();
				SubmitOpinion opinion = new SubmitOpinion();
				SubmitOpinion.OptionVos optionVos = new SubmitOpinion.OptionVos();
				List<SubmitOpinion.OptionVos> vosList = new ArrayList<>();
				opinion.setAnswer(items.get(pos).getAnswer());
				opinion.setTitle(items.get(pos).getTitle());
				opinion.setSeqNum(items.get(pos).getSeqNum());
				optionVos.setKey("5");
				optionVos.setVal(items.get(pos).getOptionVos().get(0).getVal());
				vosList.add(optionVos);
				opinion.setOptionVos(vosList);
				listMap.put(String.valueOf(pos), opinion);
			}
		});
		two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					getIsSelected().put(pos, 4); // 根据是否勾选
					// 来更新数组的值
					// 保存选中项
				}
				if (!isChecked) {
					return;
				}
				pitchlist.clear();
				SubmitOpinion opinion = new SubmitOpinion();
				SubmitOpinion.OptionVos optionVos = new SubmitOpinion.OptionVos();
				List<SubmitOpinion.OptionVos> vosList = new ArrayList<>();
				opinion.setAnswer(items.get(pos).getAnswer());
				opinion.setTitle(items.get(pos).getTitle());
				opinion.setSeqNum(items.get(pos).getSeqNum());
				optionVos.setKey("4");
				optionVos.setVal(items.get(pos).getOptionVos().get(1).getVal());
				vosList.add(optionVos);
				opinion.setOptionVos(vosList);
				listMap.put(String.valueOf(pos), opinion);
			}
		});
		three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					getIsSelected().put(pos, 3); // 根据是否勾选
					// 来更新数组的值
					// 保存选中项
				}
				if (!isChecked) {
					return;
				}
				pitchlist.clear();
				SubmitOpinion opinion = new SubmitOpinion();
				SubmitOpinion.OptionVos optionVos = new SubmitOpinion.OptionVos();
				List<SubmitOpinion.OptionVos> vosList = new ArrayList<>();
				opinion.setAnswer(items.get(pos).getAnswer());
				opinion.setTitle(items.get(pos).getTitle());
				opinion.setSeqNum(items.get(pos).getSeqNum());
				optionVos.setKey("3");
				optionVos.setVal(items.get(pos).getOptionVos().get(2).getVal());
				vosList.add(optionVos);
				opinion.setOptionVos(vosList);
				listMap.put(String.valueOf(pos), opinion);
			}
		});

		four.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					getIsSelected().put(pos, 2); // 根据是否勾选
					// 来更新数组的值
					// 保存选中项
				}
				if (!isChecked) {
					return;
				}
				pitchlist.clear();
				SubmitOpinion opinion = new SubmitOpinion();
				SubmitOpinion.OptionVos optionVos = new SubmitOpinion.OptionVos();
				List<SubmitOpinion.OptionVos> vosList = new ArrayList<>();
				opinion.setAnswer(items.get(pos).getAnswer());
				opinion.setTitle(items.get(pos).getTitle());
				opinion.setSeqNum(items.get(pos).getSeqNum());
				optionVos.setKey("2");
				optionVos.setVal(items.get(pos).getOptionVos().get(3).getVal());
				vosList.add(optionVos);
				opinion.setOptionVos(vosList);
				listMap.put(String.valueOf(pos), opinion);
			}
		});
		five.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					getIsSelected().put(pos, 1); // 根据是否勾选
					// 来更新数组的值
					// 保存选中项
				}
				if (!isChecked) {
					return;
				}
				pitchlist.clear();
				SubmitOpinion opinion = new SubmitOpinion();
				SubmitOpinion.OptionVos optionVos = new SubmitOpinion.OptionVos();
				List<SubmitOpinion.OptionVos> vosList = new ArrayList<>();
				opinion.setAnswer(items.get(pos).getAnswer());
				opinion.setTitle(items.get(pos).getTitle());
				opinion.setSeqNum(items.get(pos).getSeqNum());
				optionVos.setKey("1");
				optionVos.setVal(items.get(pos).getOptionVos().get(4).getVal());
				vosList.add(optionVos);
				opinion.setOptionVos(vosList);
				listMap.put(String.valueOf(pos), opinion);
			}
		});
		// Restores the check from isSelected, mirroring the values the listeners store: level 1
		// checks five and level 5 checks one. A value of 0 matches no branch, so the row stays
		// unchecked.
		if (getIsSelected().get(pos) == 1) { // 根据isSelected来设置checkbox的选中状况
			five.setChecked(true);
		} else if (getIsSelected().get(pos) == 2) {
			four.setChecked(true);
		} else if (getIsSelected().get(pos) == 3) {
			three.setChecked(true);
		} else if (getIsSelected().get(pos) == 4) {
			two.setChecked(true);
		} else if (getIsSelected().get(pos) == 5) {
			one.setChecked(true);
		}
	}

	/**
	 * 获取isSelected
	 *
	 * @return 返回
	 */
	public static HashMap<Integer, Integer> getIsSelected() {
		return isSelected;
	}

	@Override
	public void submit() {

	}
}
