/*
 * Splits markup into two parallel lists: strings gets plain text runs plus a null placeholder for
 * each command, and orders gets one int array per placeholder, in the same sequence. A single scan
 * switches into command mode after "@{" and back after "}", flushing pending text at each switch.
 * Any exception is printed and ends parsing, keeping the entries added so far.
 */
package richtext;

import android.util.Log;

import emoticon.EmojiRegistry;

import java.util.List;

/**
 * 标记格式：@{n}换行，@{#RRGGBB}设置颜色，@{#RRGGBB|文字}只给这段文字着色，@{$序号}或@{%序号}插入表情。
 * */
public final class MarkupParser {
	/**
	 * Null, so readers detect command slots with == rather than equals.
	 */
	public static final String placeholder = null;
	
	public static void parse(String markup, List<String> strings, List<int[]> orders) {
		//strings中的每个placeholder依次对应orders中的一个order
		assert strings != null && strings.size() == 0;
		assert orders != null && orders.size() == 0;
		
		try {
			final int length = markup.length();
			int top = 0, index = 0;
			boolean hasOrder = false;
			
			while(index < length) {
				final char c = markup.charAt(index);
				if(hasOrder) {
					if(c == '}') {
						final String order = markup.substring(top, index).trim();
						final char command = order.charAt(0);
						
						switch(command) {
							case 'n': orders.add(new int[]{'\n'}); strings.add(placeholder); break;
							case '%': case '$':
								final int no = Integer.parseInt(order.substring(1));
								// An out-of-range index adds neither an order nor a placeholder,
								// which keeps both lists aligned.
								if(no >= 0 && no < EmojiRegistry.emojis.length) {
									orders.add(new int[]{command, no});
									strings.add(placeholder);
								} break;
							case '#':
								final int sep = order.indexOf('|');
								if(sep == -1) {
									// Parsing as long allows eight hex digits; "#ff0000" gives
									// 0x00ff0000, which the next line turns into 0xffff0000.
									int rgb = (int) Long.parseLong(order.substring(1), 16);
									//未指定alpha时设为不透明
									if((rgb & 0xff000000) == 0) rgb |= 0xff000000; 
									orders.add(new int[]{command, rgb});
									strings.add(placeholder);
								}else {
									int rgb = (int) Long.parseLong(order.substring(1, sep), 16);
									if((rgb & 0xff000000) == 0) rgb |= 0xff000000;
									orders.add(new int[]{command, rgb});
									strings.add(placeholder);
									// "@{#ff0000|Hi}" yields three strings: a placeholder for the
									// color, "Hi", then a placeholder for the 'r' order that
									// restores the color.
									strings.add(order.substring(sep+1));
									orders.add(new int[]{'r'});
									strings.add(placeholder);
								} break;
							case 's': break;
							default: Log.w(MarkupParser.class.getName(), "not implement order:"+command); break;
						}
						
						top = ++index;
						hasOrder = false;
					}else
						index++;
				}else {
					if(c == '\n') {
						if(top < index) strings.add(markup.substring(top, index));
						orders.add(new int[]{'\n'});
						strings.add(placeholder);
						top = ++index;
					}else if(c == '@' && index+1 < length && markup.charAt(index+1) == '{') {
						if(top < index) strings.add(markup.substring(top, index));
						top = index+=2;
						hasOrder = true;
					}else
						index++;
				}
			}
			
			// An unclosed "@{" leaves its body to be added here as plain text.
			if(top < index && top < length) strings.add(markup.substring(top, index));
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
