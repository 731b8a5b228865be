/*
 * Part of the STAND-IN for the Informix server's JDBC driver (see
 * InformixStandInDriver): rewrites the Informix-only SQL forms the program uses
 * into PostgreSQL, and nothing else:
 *   SELECT UNIQUE                 -> SELECT DISTINCT
 *   EXECUTE PROCEDURE f(a)        -> SELECT f(a)
 *   {call p(?,?)}                 -> CALL p(?,?)
 *   UPDATE t SET t.col = ...      -> UPDATE t SET col = ...
 *   FROM a, b X, OUTER t y WHERE  -> FROM a CROSS JOIN b X LEFT JOIN t y
 *                                    ON (the WHERE conjuncts that name y) WHERE (the rest)
 * Quoted literals are never looked into. Text with none of these forms is returned as given.
 */
package standin.informix;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class InformixSql {

    private static final char MARK = '\uE000'; // private-use character, kept by trim()
    private static final Pattern SELECT_UNIQUE = Pattern.compile("(?i)\\bSELECT\\s+UNIQUE\\b");
    private static final Pattern EXECUTE_PROCEDURE = Pattern.compile("(?i)\\bEXECUTE\\s+PROCEDURE\\b");
    private static final Pattern CALL_ESCAPE = Pattern.compile("(?is)\\{\\s*call\\s+([^}]*?)\\s*\\}");
    private static final Pattern UPDATE_START = Pattern.compile("(?is)^\\s*UPDATE\\b");
    private static final Pattern QUALIFIED_TARGET =
            Pattern.compile("(?<![\\w.])[A-Za-z_]\\w*\\s*\\.\\s*([A-Za-z_]\\w*\\s*=)(?!=)");
    private static final Pattern OUTER_ITEM = Pattern.compile("(?is)^OUTER\\s+([A-Za-z_].*)$");
    private static final Pattern MASKED = Pattern.compile(MARK + "(\\d+)" + MARK);
    private static final String[] AFTER_FROM = {"WHERE", "ORDER"};

    private InformixSql() {
    }

    static String rewrite(String sql) {
        if (sql == null) {
            return null;
        }
        List<String> literals = new ArrayList<>();
        String masked = mask(sql, literals);
        String s = SELECT_UNIQUE.matcher(masked).replaceAll("SELECT DISTINCT");
        s = EXECUTE_PROCEDURE.matcher(s).replaceAll("SELECT");
        s = CALL_ESCAPE.matcher(s).replaceAll("CALL $1");
        s = updateSet(s);
        s = outerJoin(s);
        return s.equals(masked) ? sql : unmask(s, literals);
    }

    /** Replaces each '...' literal by MARK n MARK, keeping the literal in the list. */
    private static String mask(String sql, List<String> literals) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            if (c != '\'') {
                out.append(c);
                i++;
                continue;
            }
            int j = i + 1;
            while (j < sql.length()) {
                if (sql.charAt(j) == c) {
                    if (j + 1 < sql.length() && sql.charAt(j + 1) == c) {
                        j += 2;
                        continue;
                    }
                    break;
                }
                j++;
            }
            int end = Math.min(j + 1, sql.length());
            out.append(MARK).append(literals.size()).append(MARK);
            literals.add(sql.substring(i, end));
            i = end;
        }
        return out.toString();
    }

    private static String unmask(String s, List<String> literals) {
        Matcher m = MASKED.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(literals.get(Integer.parseInt(m.group(1)))));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** UPDATE t SET t.a = 1, t.b = 2 WHERE ... -> UPDATE t SET a = 1, b = 2 WHERE ... */
    private static String updateSet(String s) {
        if (!UPDATE_START.matcher(s).find()) {
            return s;
        }
        int set = keyword(s, "SET", 0);
        if (set < 0) {
            return s;
        }
        int from = set + 3;
        int end = keyword(s, "WHERE", from);
        if (end < 0) {
            end = s.length();
        }
        String list = QUALIFIED_TARGET.matcher(s.substring(from, end)).replaceAll("$1");
        return s.substring(0, from) + list + s.substring(end);
    }

    /** Informix OUTER tables of the top-level FROM list become LEFT JOINs. */
    private static String outerJoin(String s) {
        int from = keyword(s, "FROM", 0);
        if (from < 0) {
            return s;
        }
        int fromEnd = first(s, AFTER_FROM, from + 4);
        List<String> plain = new ArrayList<>();
        List<String> outer = new ArrayList<>();
        for (String item : split(s.substring(from + 4, fromEnd), ",")) {
            Matcher m = OUTER_ITEM.matcher(item);
            if (m.matches()) {
                outer.add(m.group(1).trim());
            } else {
                plain.add(item);
            }
        }
        if (outer.isEmpty() || plain.isEmpty()) {
            return s;
        }

        String tail = s.substring(fromEnd);
        List<String> rest = new ArrayList<>();
        List<List<String>> on = new ArrayList<>();
        for (int i = 0; i < outer.size(); i++) {
            on.add(new ArrayList<>());
        }
        if (startsWithKeyword(tail, "WHERE")) {
            int whereEnd = keyword(tail, "ORDER", 5);
            whereEnd = whereEnd < 0 ? tail.length() : whereEnd;
            String where = tail.substring(5, whereEnd).trim();
            tail = tail.substring(whereEnd);
            for (String conjunct : split(where, "AND")) {
                int owner = -1;
                for (int i = 0; i < outer.size(); i++) {
                    if (names(conjunct, alias(outer.get(i)))) {
                        owner = i;
                    }
                }
                (owner < 0 ? rest : on.get(owner)).add(conjunct);
            }
        }

        StringBuilder out = new StringBuilder(s.substring(0, from)).append("FROM ");
        out.append(String.join(" CROSS JOIN ", plain));
        for (int i = 0; i < outer.size(); i++) {
            List<String> conds = on.get(i);
            out.append(" LEFT JOIN ").append(outer.get(i))
               .append(" ON (").append(conds.isEmpty() ? "TRUE" : String.join(" AND ", conds)).append(")");
        }
        if (!rest.isEmpty()) {
            out.append(" WHERE ").append(String.join(" AND ", rest));
        }
        return out.append(tail.isEmpty() ? "" : " ").append(tail.trim()).toString();
    }

    /** The name a FROM item is referred to by: its alias, else its table name. */
    private static String alias(String item) {
        String[] words = item.trim().split("\\s+");
        return words[words.length - 1];
    }

    private static boolean names(String conjunct, String alias) {
        return Pattern.compile("(?i)(?<![\\w.])" + Pattern.quote(alias) + "\\s*\\.").matcher(conjunct).find();
    }

    /** Splits on a top-level separator ("," or the word AND). */
    private static List<String> split(String s, String separator) {
        List<String> parts = new ArrayList<>();
        boolean word = Character.isLetter(separator.charAt(0));
        int depth = 0;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (depth == 0 && (word ? wordAt(s, i, separator) : s.startsWith(separator, i))) {
                parts.add(s.substring(start, i).trim());
                start = i + separator.length();
            }
        }
        parts.add(s.substring(start).trim());
        return parts;
    }

    private static int first(String s, String[] keywords, int from) {
        int best = s.length();
        for (String k : keywords) {
            int i = keyword(s, k, from);
            if (i >= 0 && i < best) {
                best = i;
            }
        }
        return best;
    }

    private static boolean startsWithKeyword(String s, String keyword) {
        return wordAt(s, 0, keyword);
    }

    /** Index of the keyword as a whole word outside parentheses, from the given index, or -1. */
    private static int keyword(String s, String keyword, int from) {
        int depth = 0;
        for (int i = from; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (depth == 0 && wordAt(s, i, keyword)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean wordAt(String s, int i, String word) {
        return s.regionMatches(true, i, word, 0, word.length())
                && (i == 0 || !isWordChar(s.charAt(i - 1)))
                && (i + word.length() == s.length() || !isWordChar(s.charAt(i + word.length())));
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '.';
    }
}
