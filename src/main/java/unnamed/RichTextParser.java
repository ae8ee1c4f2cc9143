/*
 * Turns lowercased text into a list of string tokens and tags links, mentions, hashtags, escaped
 * spans and emoticons; it also reads laid-out Item lists. toTokens splits on line breaks, then
 * markUp runs the markSpan passes and markFormatting. Each tagged token starts with char 26 and a
 * type digit, and type 2 adds a two-digit emoticon code. splitByTokens, extractByType and matchAt
 * strip that prefix (2 chars, or 4 for type 2) to map tokens back onto the original text. The Item
 * helpers walk lists sorted by rows and columns, using group, kind and x/y to find text and
 * neighbours.
 */
package unnamed;

public class RichTextParser {

///////////////////////////////////////////////////////////////
// Utility methods for working with item sorted by rows/cols
///////////////////////////////////////////////////////////////
	public static String textOfGroup( ObjectList items, int group, boolean nonplaintoo ) {
		// Finds the first item of the group anywhere in the list and collects from there; returns
		// null when no item has that group.
		int len = items.size();
		for ( int i=0;i<len;i++ ) {
			Item p = (Item) items.get(i);
			if ( p.getGroup() == group ) {
				return collectText(items,group,i,nonplaintoo);
			}
		}
		return null;
	}
	
	public static String textOfGroupFrom( ObjectList items, int group, int index, boolean nonplaintoo ) {
		// With nonplaintoo the given index is ignored and collection starts at the group's first
		// item in the whole list.
		if ( nonplaintoo ) return textOfGroup(items,group,nonplaintoo);
		// Otherwise walks back to the start of the run that holds index: for groups [1,2,2,2,3]
		// and index 3 in group 2 it stops at 0 and steps forward to 1, so items 1 to 3 are joined.
		while ( index > -1 ) {
			Item p = (Item) items.get(index);
			if ( p.getGroup() != group ) {
				index++;
				break;
			}
			index--;
		}
		// When the run reaches the start of the list the loop leaves index at -1, so it is clamped
		// to 0.
		if ( index < 0 ) index = 0;
		return collectText(items,group,index,nonplaintoo);
	}
	
	/**
	 * Appends the text of each matching item from index onward; without nonplaintoo the first item
	 * of another group ends the run, and with it other groups are skipped and the scan goes on to
	 * the end of the list. Returns an empty string when nothing matches.
	 */
	public static String collectText( ObjectList items, int group, int index, boolean nonplaintoo ) {
		String text = "";
		int len = items.size();
		for ( int i=index;i<len;i++ ) {
			Item p = (Item) items.get(i);
			if ( p.getGroup() == group ) {
				text += p.getText();
			} else {
				if ( ! nonplaintoo ) break;
			}
		}
		return text;
	}
	
	
///////////////////////////////////////////////////////////////
// Methods for parsing string markups showing formatting.
// Text is first split into tokens on line breaks; the mark
// passes then split the tokens further. Various methods are
// provided for splitting out the tokens flexibly. 
///////////////////////////////////////////////////////////////	

	public static ObjectList toTokens( String txt ) {
		// Each line becomes a token followed by a separate "\n" token, so "ab\n\ncd" gives "ab",
		// "\n", "", "\n", "cd"; a trailing line break leaves no empty final token, and empty input
		// gives an empty list.
		ObjectList tokens = new ObjectList(15);
		if (!StringUtil.isEmpty(txt)) {
			int l;
			// Lowercase text so later comparisons are case insensitive
			String s = txt.toLowerCase();
			do {
				l = s.indexOf('\n');
				if ( l < 0) break;
				tokens.add( s.substring(0,l) );
				tokens.add( "\n" );
				s = s.substring(l+1);
			} while(! StringUtil.isEmpty(s));
			// Adds the last line, which has no break after it.
			if (!StringUtil.isEmpty(s)) {
				tokens.add(s);
			}
		}
		return tokens;
	}
	
	/**
	 * Slices text into one piece per token by each token's visible length, so text must be the
	 * string the tokens came from, with its original case kept. A tagged token loses its marker: a
	 * type 3 token of 12 chars covers 10 chars of text.
	 */
	public static String[] splitByTokens( ObjectList tokens, String text ) {
		String[] splits = new String[tokens.size()];
		int len = 0;
		int sum = 0;
		for ( int i=0;i<tokens.size();i++ ) {
			String token = (String) tokens.get(i);
			char c = '\n';
			// An empty token, from an empty line, keeps the '\n' default and so counts as plain
			// text of length 0.
			if ( token.length() > 0 ) c = token.charAt(0);
			len = 0;
			if ( c == (char) 26 ) {
				// Process translation codes
				String ch = new StringBuffer().append(token.charAt(1)).toString();
				// Types 1, 3, 4 and 5 carry a two-char prefix, and type 2 adds a two-digit code
				// after it, hence 4. Any other digit leaves len at 0.
				switch(Integer.parseInt(ch)) {
					case 1: 
					case 3:
					case 4:
					case 5:
						len = token.length() - 2;
						break;
					case 2:
						len = token.length() - 4;
				}
			} else {
				len = token.length();
			}
			splits[i] = text.substring(sum, sum + len);
			sum += len;
		}
		return splits;	
	}
	
	/**
	 * Walks the tokens as splitByTokens does, moving each token whose type equals tokenType into
	 * extract and removing it from tokens; plain tokens count as type 0. Returns the original-case
	 * text of the kept tokens, then that of the moved ones.
	 */
	public static String[] extractByType( ObjectList tokens, ObjectList extract, int tokenType, String original ) {
		int len = 0;
		String clean = "";
		String sep = "";
		int sum = 0;
		for ( int i=0;i<tokens.size();i++ ) {
			String token = (String) tokens.get(i);
			char c = '\n';
			if ( token.length() > 0 ) c = token.charAt(0);
			len = 0;
			int typeVal = 0;
			if ( c == (char) 26 ) {
				// Process translation codes
				String ch = new StringBuffer().append(token.charAt(1)).toString();
				typeVal = Integer.parseInt(ch);
				switch(typeVal) {
					case 1: 
					case 3:
					case 4:
					case 5:
						len = token.length() - 2;
						break;
					case 2:
						len = token.length() - 4;
				}
			} else {
				len = token.length();
			}
			String txt = original.substring(sum, sum + len);

			if (typeVal == tokenType) {
				extract.add( tokens.get(i) );
				tokens.remove( i );
				// Steps back so the token that shifted into slot i after the removal is not
				// skipped.
				i--;
				sep += txt;
			} else {
				clean += txt;
			}
			// sum advances in both branches, so later slices stay aligned with the original text.
			sum += len;
		}
		return new String[]{clean,sep};	
	}
	
	public static ObjectList parseMarkup( String text ) {
		ObjectList tokens = toTokens(text);
		markUp(tokens);
		return tokens;
	}
	
	public static void markUp( ObjectList tokens ) {
		if ( tokens.size() < 1 ) return;
		// A failure in any pass is printed and the remaining passes are skipped, which leaves the
		// list partly tagged.
		try {
			// Links are marked first, so later passes skip their text
			markRss(tokens);
			markHttp(tokens);
			markWww(tokens);
			// The escape pass runs before markAt and markHash, so its span, which opens with '#',
			// is already tagged and they skip it.
			markEscape(tokens);
			noOpPass(tokens);
			markAt(tokens);
			markHash(tokens);
			markFormatting(tokens);
		} catch (Throwable e) {
			e.printStackTrace();
		}			
	}

	public static void markRss( ObjectList tokens )  {
		markSpan( tokens, "rss://", " ", false, 3 );
	}
	
	public static void markHttp( ObjectList tokens )  {
		markSpan( tokens, "http://", " ", false, 3 );
	}
	
	public static void markWww( ObjectList tokens )  {
		markSpan( tokens, "www.", " ", false, 3 );
	}
	
	public static void markAt( ObjectList tokens )  {
		markSpan( tokens, "@", " ", false, 4 );
	}

	public static void markHash( ObjectList tokens )  {
		markSpan( tokens, "#", " ", false, 5 );
	}
	
	public static void markEscape( ObjectList tokens )  {
		// The span opens with '#' and char 27 and must end at the next '#', which is kept in the
		// match; an opening with no closing '#' is not tagged.
		markSpan( tokens, "#"+((char) 27), "#", true, 1 );
	}
	
	private static void markSpan( ObjectList tokens, String code, String breaker, boolean needBreaker, int type ) {
		for ( int i=0;i<tokens.size();i++ ) {
			String s = (String) tokens.get(i);
			if ( s.length() > 0 && s.charAt(0) != '\u001a') {
				int ind = -1;
				loop:
				while (true) {
					ind = s.indexOf(code,ind + 1);
					if ( ind < 0 ) break;
					String pre		= null;
					String match	= null;
					String post		= null;
					pre = s.substring(0,ind);
					int ind2 = -1;
					// Look for breaks between token and text
					ind2 = s.indexOf(breaker,ind+ code.length());
					if ( ind2 >= 0 ) {
						// Default case: grab text up to the breaker
						if ( needBreaker ) ind2++;
						match = s.substring(ind,ind2);
						post = s.substring(ind2);
					} else {
						// No breaker: take the rest of the token unless one is required
						if ( needBreaker ) continue loop;
						match = s.substring(ind);
					}
					
					/////////////////////////////////////////////////
					// Account for email addresses containing @
					// or #tags followed immediately by full stops
					if ( match.length() <= code.length() ) {
						// ind still points at the code, so the next search starts one char later.
						continue loop;
					}
					
					try {
						// Mentions and tags keep only '.', '_', a-z and 0-9 after the code, which
						// fits the lowercasing done by toTokens.
						if ( type == 5  || type == 4  ) {
							char c;
							
							int indx=-1;
							int i3 = code.length();
							int l = match.length();
							// Search for the offset where '.', '_', a-z or 0-9 ends
							loop2:
							while ( i3 < l ) {
								c = match.charAt(i3);
								if ( c == '.' || c == '_' || (c >= 'a' && c <= 'z' ) || (c >= '0' && c <= '9') ) {
									i3++;
									continue loop2;
								}
								indx = i3;
								break;
							}
							
							// indx stays -1 when every char is allowed, and then the match is kept
							// whole.
							if ( indx > 0 ) {
								if ( indx <= code.length() ) {
									// If no tag found, skip the span for this code
									ind += code.length() - 1;
									continue loop;								
								}
								// For "@bob!x" the scan stops at '!' at offset 4, which gives the
								// match "@bob" and the post "!x".
								match = s.substring(ind, ind + indx);
								post = s.substring(ind + indx);
							}
							// Leave a sentence's trailing full stop out of the span
							if ( post != null && post.length() > 0 && match.length() - code.length() > 1 ) {
								if ( match.charAt(match.length()-1) == '.' ) {
									if ( post.charAt(0) == ' ' ) {
										// For "#tag. next" the match "#tag." leaves i3 at its
										// length of 5, so it shrinks to "#tag" and post becomes ".
										// next".
										match = s.substring(ind, ind + i3 - 1);
										post = s.substring(ind + i3 - 1);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The type digit follows char 26, so type 4 gives char 26, '4', then the
					// matched text.
					match = '\u001a' + new StringBuffer().append(type).append(match).toString();
					if ( pre != null && pre.length() >= 1 ) {
						tokens.set(pre, i);
						// i moves onto the match, so the outer loop's next step lands on post.
						i++;
						tokens.insert(match,i);
					} else {
						tokens.set(match, i);
					}
					if ( post != null && post.length() > 0 ) {
						tokens.insert(post,i+1);
					}
					break loop;
				}
			}
		}
	}

	private static void noOpPass( ObjectList tokens ) { }

	/**
	 * Finds the first emoticon in each untagged token, checking every position that has at least
	 * one char after it, and splits it out as markSpan does. len1 is the number of chars left from
	 * j, and len2 is the emoticon length, 3 unless set to 2 or 4.
	 */
	public static void markFormatting( ObjectList tokens ) {
		int len1 = 0;
		int len2 = 0;
		int codeType = -1;
		for ( int i=0;i<tokens.size();i++ ) {
			String s = (String) tokens.get(i);
			
			if ( s.length() > 0 && s.charAt(0) != '\u001a') {
				for ( int j=0;j<(s.length()-1);j++ ) {
					codeType = -1;
					len1 = s.length() - j;
					len2 = 3;
					char ch0 = s.charAt(j);
					char ch1 = s.charAt(j+1);
					
					switch(ch0) {
						//:-p
						//:-x
						//:-*
						//:-|
						//:-D
						//:-?
						case ':':
							if ( ch1 == '-' ) {
								if ( len1 > 2 ) {
									char ch2 = s.charAt(j+2);
									if ( ch2 == ')' ) {
										// ":-))" is four chars long and takes code 3, while a lone
										// ":-)" takes code 0.
										if ( len1 > 3 && s.charAt(j+3) == ')' ) {
											codeType = 3;
											len2 = 4;
										} else {
											codeType = 0;
										}
									}
									else if ( ch2 == 'p' ) { codeType = 1; }
									else if ( ch2 == 'x' ) { codeType = 6; }
									else if ( ch2 == '*' ) { codeType = 7; }
									else if ( ch2 == '|' ) { codeType = 8; }
									else if ( ch2 == 'd' ) { codeType = 9; }
									else if ( ch2 == '/' ) { codeType = 13; }
									else if ( ch2 == '<' ) { codeType = 14; }
									else if ( ch2 == '&' ) { codeType = 15; }
									else if ( ch2 == '(' ) {
										if ( len1 > 3 && s.charAt(j+3) == '(' ) {
											codeType = 22;
											len2 = 4;
										} else {
											codeType = 16;
										}
									}
									else if ( ch2 == 'b' ) { codeType = 17; }
									else if ( ch2 == 'o' ) { codeType = 18; }
									else if ( ch2 == 'h' ) { codeType = 19; }
									else if ( ch2 == 's' ) { codeType = 20; }
									else if ( ch2 == '?' ) { codeType = 21; }
									else if ( ch2 == 'w' ) { codeType = 25; }
								}
							} 
							//:)
							//:o
							//:*
							//:|
							//:D
							//:p
							//:x
							//:(
							//:">
							else if ( ch1 == ')') {
								// ":))" keeps the default length of 3; ":)" alone sets it to 2.
								if ( len1 > 2 && s.charAt(j+2) == ')' ) {
									codeType = 3;
								} else {
									len2 = 2;
									codeType = 0;
								}
							}
							else if (ch1 == 'p') { len2 = 2; codeType = 1; }
							else if (ch1 == 'x') { len2 = 2; codeType = 6; }
							else if (ch1 == '*') { len2 = 2; codeType = 7; }
							else if (ch1 == '|') { len2 = 2; codeType = 8; }
							else if (ch1 == 'd') { len2 = 2; codeType = 9; }
							else if (ch1 == '(') { 
								if ( len1 > 2 && s.charAt(j+2) == '(') {
									codeType = 22;
								} else {
									len2 = 2;
									codeType = 16; 
								}
							}
							else if (ch1 == 'b') { len2 = 2; codeType = 17; }
							else if (ch1 == 'o') { len2 = 2; codeType = 18; }
							else if (ch1 == 's') { len2 = 2; codeType = 20; }
							else if (ch1 == '"' && len1 > 2 && s.charAt(j+2) == '>') { 
								codeType = 4; 
							}
							break;
						//;-)
						case ';':
							if ( len1 > 2 ) {
								char ch2 = s.charAt(j+2);
								if ( ch1 == '-' &&  ch2 == ')' ) {
									codeType = 10;
								}
							} 
							// The ";)" check runs after ";-)" and uses length 2 when it matches.
							if ( ch1 == ')' ) { len2 = 2; codeType = 10; }
							break;
						case 'i':
						case 'I':
							if ( len1 > 2 ) { 
								char ch2 = s.charAt(j+2); 
								if ( ch1 == '-' &&  ch2 == ')' ) { codeType = 11; }
							}
							break;
						case '|':
							if ( len1 > 2 ) { 
								char ch2 = s.charAt(j+2); 
								if ( ch1 == '-' && ch2 == ')' ) { codeType = 11; }
							}
							break;
						case 'b':
							if ( len1 > 2 ) { 
								char ch2 = s.charAt(j+2); 
								if ( ch1 == '-' &&  ch2 == ')' ) { codeType = 5; }
							}
							break;
						case '(':
							if ( len1 > 2 ) { 
								char ch2 = s.charAt(j+2); 	
								if ( ch1 == ':' && ch2 == '|' ) { codeType = 12; }
							}
							break;
						case 'x':
						case 'X':
							if ( len1 > 2 ) { 
								char ch2 = s.charAt(j+2); 
								if ( ch1 == '-' && ch2 == '(' ) { codeType = 26; }
							} else if ( ch1 == '(' ) { len2 = 2; codeType = 26; }
							break;
						//>:d<
						//>:)
						case '>':
							if ( len1 > 2 ) { 
								char ch2 = s.charAt(j+2); 
								if ( ch1 == ':' ) {
									if ( len1 > 3 && ch2 == 'd' && s.charAt(j+3) == '<' ) {
										len2 = 4;
										codeType = 2;
									} else if ( ch2 == ')' ) {
										codeType = 27;
									}
								}
							} 
							break;
						//=;
						//=((
						case '=':
							if ( len1 > 2 ) { 
								char ch2 = s.charAt(j+2); 
								if ( ch1 == '(' && ch2 == '(' ) { codeType = 23; }
							} else if (ch1 == ';') {
								len2 = 2; 	codeType = 24;
							}
							break;
					}
					// No emoticon starts at j, so the next position is tried.
					if (codeType < 0) continue;
					
					String pre		= null;
					String match	= null;
					String post		= null;
					pre		= s.substring(0,j);
					match	= s.substring(j,j+len2);
					post		= s.substring(j+len2);

					// Codes under 10 are zero-padded so the prefix is 4 chars: ":-)" gives char 26
					// + "200:-)", and ":-((" with code 22 gives char 26 + "222:-((".
					match = '\u001a' + new StringBuffer().append(2).append(codeType < 10 ? "0"+codeType : new StringBuffer().append(codeType).toString()).append(match).toString();

					if ( pre != null && pre.length() >= 1 ) {
						tokens.set(pre, i);
						i++;
						tokens.insert(match,i);
					} else {
						tokens.set(match, i);
					}
					if ( post != null && post.length() > 0 ) {
						tokens.insert(post,i+1);
					}
					// Only one emoticon is taken per visit to a token; post, inserted after the
					// match, is scanned on the next outer step.
					break;
				}
			}
		}
	}
	
	/**
	 * These helpers expect a list of Item objects, not the string tokens built above; any other
	 * element makes the cast throw ClassCastException.
	 */
	private static Item tokenAt(ObjectList tokens, int index) {
		return (Item) tokens.get(index);
	}

	/**
	 * Kinds 0 and 2 are not text, and every other kind counts as text.
	 */
	public static boolean isTextType(int type) {
		switch (type) {
			case 0:
			case 2:
				return false;
		}
		return true;
	}

	/**
	 * Returns the nearest earlier text item whose group differs from the item at startIndex, or -1
	 * if there is none.
	 */
	public static int prevGroupIndex(ObjectList tokens, int startIndex) {
		Item current = tokenAt(tokens, startIndex);
		for (int index = startIndex - 1;index >= 0;--index) {
			Item item = tokenAt(tokens, index);
			if (isTextType(item.getKind()) && item.getGroup() != current.getGroup()) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Returns the nearest later text item whose group differs from the item at startIndex, or -1
	 * if there is none.
	 */
	public static int nextGroupIndex(ObjectList tokens, int startIndex) {
		Item current = tokenAt(tokens, startIndex);
		for (int index = startIndex + 1;index < tokens.size();++index) {
			Item item = tokenAt(tokens, index);
			if (isTextType(item.getKind()) && item.getGroup() != current.getGroup()) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Takes the first earlier text item on a higher row (smaller y) in another group, then looks
	 * back along that row for one whose x is closer to the current item's x. The row scan stops at
	 * a change of y or as soon as the distance grows, and ties keep the later item. For current x
	 * 50 and row items at indices 5, 4, 3 with x 80, 40, 10, index 4 (distance 10) wins, and index
	 * 3 (distance 40) ends the scan.
	 */
	public static int prevNearestIndex(ObjectList tokens, int startIndex) {
		Item current = tokenAt(tokens, startIndex);
		for (int index = startIndex - 1;index >= 0;--index) {
			Item item = tokenAt(tokens, index);
			if (!isTextType(item.getKind()) || item.getY() >= current.getY()) {
				continue;
			}
			if (item.getGroup() == current.getGroup()) {
				continue;
			}

			int bestDiff = Math.abs(current.getX() - item.getX());
			for (int scan = index - 1;scan >= 0;--scan) {
				Item neighbour = tokenAt(tokens, scan);
				if (item.getY() != neighbour.getY()) {
					return index;
				}
				// Skips non-text items and those that share the first candidate's group.
				if (!isTextType(neighbour.getKind()) || neighbour.getGroup() == item.getGroup()) {
					continue;
				}

				int diff = Math.abs(current.getX() - neighbour.getX());
				if (diff > bestDiff) {
					return index;
				}
				if (diff < bestDiff) {
					bestDiff = diff;
					index = scan;
				}
			}
			return index;
		}
		return -1;
	}

	/**
	 * Mirrors prevNearestIndex: it takes the first text item of another group on a lower row, then
	 * refines it forward along that row by x distance.
	 */
	public static int nextNearestIndex(ObjectList tokens, int startIndex) {
		Item current = tokenAt(tokens, startIndex);
		for (int index = startIndex + 1;index < tokens.size();++index) {
			Item item = tokenAt(tokens, index);
			if (!isTextType(item.getKind()) || item.getY() <= current.getY()) {
				continue;
			}
			if (item.getGroup() == current.getGroup()) {
				continue;
			}

			int bestDiff = Math.abs(current.getX() - item.getX());
			for (int scan = index + 1;scan < tokens.size();++scan) {
				Item neighbour = tokenAt(tokens, scan);
				if (item.getY() != neighbour.getY()) {
					return index;
				}
				if (!isTextType(neighbour.getKind()) || neighbour.getGroup() == item.getGroup()) {
					continue;
				}

				int diff = Math.abs(current.getX() - neighbour.getX());
				if (diff > bestDiff) {
					return index;
				}
				if (diff < bestDiff) {
					bestDiff = diff;
					index = scan;
				}
			}
			return index;
		}
		return -1;
	}

	/**
	 * Returns the index of the first item of a text kind, or -1.
	 */
	public static int firstTextIndex(ObjectList tokens) {
		for (int index = 0;index < tokens.size();++index) {
			Item item = tokenAt(tokens, index);
			if (isTextType(item.getKind())) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the last item of a text kind, or -1.
	 */
	public static int lastTextIndex(ObjectList tokens) {
		for (int index = tokens.size() - 1;index >= 0;--index) {
			Item item = tokenAt(tokens, index);
			if (isTextType(item.getKind())) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Collects text from the first item of the given kind, using that item's group; wholeBlock is
	 * passed to collectText as nonplaintoo.
	 */
	public static String textOfType(ObjectList tokens, int type, boolean wholeBlock) {
		for (int index = 0;index < tokens.size();++index) {
			Item item = tokenAt(tokens, index);
			if (item.getKind() == type) {
				return collectText(tokens, item.getGroup(), index, wholeBlock);
			}
		}
		return null;
	}

	public static String findMatch(String body, String searchValue) {
		if (StringUtil.isEmpty(searchValue)) {
			return null;
		}
		// body becomes matchAt's token, and the search value becomes both its lowerBody
		// (lowercased) and its rawBody, so the body's text is looked up in the lowercased search
		// value and returned in the search value's own case.
		return matchAt(body, searchValue.toLowerCase(), searchValue);
	}

	/**
	 * A plain first argument is searched for as it is; a tagged one has its marker removed first
	 * (2 chars, or 4 for type 2). Returns null for empty input, an unknown type digit, or nothing
	 * left after stripping; a non-digit type char throws NumberFormatException.
	 */
	public static String matchAt(String token, String lowerBody, String rawBody) {
		if (StringUtil.isEmpty(rawBody) || StringUtil.isEmpty(token)) {
			return null;
		}

		char prefix = '\n';
		if (token.length() > 0) {
			prefix = token.charAt(0);
		}

		if (prefix != '\u001a') {
			return findSubstring(token, lowerBody, rawBody);
		}

		String cleaned = null;
		switch (Integer.parseInt(new StringBuffer().append(token.charAt(1)).toString())) {
			case 1:
			case 3:
			case 4:
			case 5:
				cleaned = token.substring(2);
				break;
			case 2:
				cleaned = token.substring(4);
				break;
			default:
				cleaned = null;
				break;
		}

		if (StringUtil.isEmpty(cleaned)) {
			return null;
		}
		return findSubstring(cleaned, lowerBody, rawBody);
	}

	/**
	 * indexOf is case-sensitive, so only lowercase tokens can match lowerBody; the span at the
	 * same offset in rawBody is returned, which requires the two strings to line up char for char.
	 */
	private static String findSubstring(String token, String lowerBody, String rawBody) {
		int position = lowerBody.indexOf(token);
		if (position >= 0){
			String match = rawBody.substring(position, position + token.length());
			return match;
		}
		return null;
	}

	public static ObjectList tokenize( String text ) {
		return parseMarkup( text );
	}
}
