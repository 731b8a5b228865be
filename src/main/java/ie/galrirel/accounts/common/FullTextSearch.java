package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Word search over one entity table. Every word of the search text must occur, in any case, in
 * at least one of the search columns. Clauses narrow the search: each clause name (e.g. "DEPOT")
 * stands for a column; a non-null value must equal that column, a null value leaves it free.
 * Subclasses give the values shown for each object found.
 */
public abstract class FullTextSearch
{
	private final EntityTable table;
	private final String[] searchColumns;
	/** clause name -> column name */
	private final Map clauseColumns;
	private final String orderBy;
	private final String[] headings;

	/**
	 * @param table the entity table that builds the objects
	 * @param searchColumns the columns searched for the words
	 * @param clauseColumns clause name -> column name
	 * @param orderBy the order by list
	 * @param headings the column headings of the search model
	 */
	public FullTextSearch(EntityTable table, String[] searchColumns,
		Map clauseColumns, String orderBy, String[] headings)
	{
		this.table = table;
		this.searchColumns = searchColumns;
		this.clauseColumns = new TreeMap(clauseColumns);
		this.orderBy = orderBy;
		this.headings = headings;
	}

	/** The values shown in the search model for one object, in heading order. */
	protected abstract Object[] getDisplayValues(BusinessObject bo);

	/** The objects matching the words and clauses. */
	public List list(String words, Map clauses)
	{
		List wordList = new ArrayList();
		StringTokenizer st = new StringTokenizer(words == null ? "" : words.toUpperCase());
		while (st.hasMoreTokens())
		{
			wordList.add(st.nextToken());
		}

		HashMap params = new HashMap();
		StringBuffer where = new StringBuffer();
		String tableName = table.getTableName();
		StringBuffer name = new StringBuffer(tableName + ".FTS." + wordList.size());
		for (int w = 0; w < wordList.size(); w++)
		{
			where.append(where.length() == 0 ? " where (" : " and (");
			for (int c = 0; c < searchColumns.length; c++)
			{
				String param = "w" + w + "c" + c;
				where.append(c == 0 ? "" : " or ").append("upper(" + searchColumns[c] + ") like :" + param);
				params.put(param, "%" + wordList.get(w) + "%");
			}
			where.append(")");
		}
		for (Iterator it = clauseColumns.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry clause = (Map.Entry) it.next();
			Object value = clauses == null ? null : clauses.get(clause.getKey());
			if (value != null)
			{
				where.append(where.length() == 0 ? " where " : " and ");
				where.append(clause.getValue() + " = :" + clause.getKey());
				params.put(clause.getKey(), value);
				name.append("." + clause.getKey());
			}
		}

		// The statement text depends only on the number of words and the clauses used, so one
		// statement is registered for each such shape.
		if (!MappedStatement.isRegisteredMS(name.toString()))
		{
			MappedStatement.registerMS(name.toString(),
				"select * from " + tableName + where + " order by " + orderBy);
		}
		return table.buildList(params, name.toString());
	}

	/** The matches as a model; shadow column 0 of each row is the object. */
	public DCSTableModel search(String words, Map clauses)
	{
		DCSTableModel model = new DCSTableModel();
		for (int i = 0; i < headings.length; i++)
		{
			model.addColumn(headings[i]);
		}
		for (Iterator it = list(words, clauses).iterator(); it.hasNext();)
		{
			BusinessObject bo = (BusinessObject) it.next();
			model.addDataRow(getDisplayValues(bo), new Object[] {bo});
		}
		return model;
	}

	/** The only match, or null when there is none or more than one. */
	public BusinessObject singleSearch(String words, Map clauses)
	{
		List found = list(words, clauses);
		return found.size() == 1 ? (BusinessObject) found.get(0) : null;
	}
}
