/*
 * Writes a customer's plant-list data from a table model into an Excel workbook using Apache POI's
 * HSSF classes. The header block comes from model row 0: the customer and depot names, addresses,
 * account, phone, fax and one further value, then two rows of column titles. Every model row then
 * becomes one detail row. A change of the integer in model column 16 inserts a bordered group
 * heading first. An empty model produces an empty file instead of a workbook.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSTableModel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class rptPlantListXSL extends rptPlantList
{

	/**
	 * Requires model row 0 to carry the header values at columns 0 to 14 and every row to hold
	 * numeric text in column 16; the output stream is opened before the workbook is built and
	 * closed only after it is written.
	 */
	public static void generateXSLReport(String as_fileName,DCSTableModel adtm_model)
	{
		// Holds the site code of the group being written; -1 makes the first data row always start
		// a group, as long as no site code is -1.
		int li_currentHierarchCode = -1;

		// With no rows, the file is created or truncated to zero bytes and left without any
		// workbook content.
		if(adtm_model.getRowCount()== 0)
		{
			FileOutputStream fileout = null;
			try
			{
				fileout = 	new FileOutputStream(as_fileName);
			} catch (FileNotFoundException e)
			{
				throw new JDataRuntimeException("Error in 'rptPlantListXSL.generateXSLReport'", e);
			}
			try
			{
				// A failure to close is ignored here because nothing was written to the stream.
				fileout.close();
			} catch (IOException e)
			{
			}
			return;
		}


		FileOutputStream fileout = null;
		try
		{
			// Opening here truncates any existing file, and a bad path fails before any workbook
			// work is done.
			fileout = 	new FileOutputStream(as_fileName);
		} catch (FileNotFoundException e)
		{
			throw new JDataRuntimeException("Error in 'rptPlantListXSL.generateXSLReport'", e);
		}

		HSSFWorkbook wb = new HSSFWorkbook();

		HSSFSheet sheet = wb.createSheet();
//		Columns are for displaying purposes only
		 sheet.setColumnWidth(0,3000); // col for cont item
		 sheet.setColumnWidth(7,3100); // plant
		 sheet.setColumnWidth(8,2000); // plant
		sheet.setColumnWidth(4, 1200);
		 sheet.setColumnWidth(5,3100);
		 sheet.setColumnWidth(6,3000);
		 sheet.setColumnWidth(1,3100);
		HSSFRow row = null;
		HSSFCell cell = null;
		HSSFCellStyle LlableStyle = null;
		HSSFCellStyle LvalueStyle = null;
		HSSFCellStyle RlableStyle = null;
		HSSFCellStyle RvalueStyle = null;
		// Fonts and cell styles are workbook-level objects, so each is created once here and
		// shared by every cell that uses it.
		HSSFFont title14 = wb.createFont();
		HSSFFont bold12 = wb.createFont();
		HSSFFont normal11 = wb.createFont();
		HSSFFont normal12 = wb.createFont();
		HSSFFont bold10 = wb.createFont();
		HSSFFont bold12b = wb.createFont();
		HSSFFont normal9 = wb.createFont();
		title14.setFontHeightInPoints((short)14);
		title14.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		bold12.setFontHeightInPoints((short)12);
		bold12.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		normal11.setFontHeightInPoints((short)11);
		normal12.setFontHeightInPoints((short)12);
		normal12.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		bold10.setFontHeightInPoints((short)10);
		bold10.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		bold12b.setFontHeightInPoints((short)12);
		bold12b.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		normal9.setFontHeightInPoints((short)9);

		// Title style: 14-point bold with a medium bottom border, applied to all nine cells of row
		// 0 so the border spans the sheet.
		HSSFCellStyle style = wb.createCellStyle();
		style.setFont(title14);
		style.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
		HSSFCellStyle style7 = wb.createCellStyle();
		style7.setFont(bold12);
		HSSFCellStyle style5 = wb.createCellStyle();
		style5.setFont(normal11);
		HSSFCellStyle style13 = wb.createCellStyle();
		style13.setFont(normal12);
		HSSFCellStyle style6 = wb.createCellStyle();
		style6.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
		HSSFCellStyle style11 = wb.createCellStyle();
		style11.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
		HSSFCellStyle style2 = wb.createCellStyle();
		style2.setFont(bold10);
		HSSFCellStyle style14 = wb.createCellStyle();
		style14.setFont(bold12b);
		HSSFCellStyle style3 = wb.createCellStyle();
		style3.setFont(normal9);

		// Names the single sheet created above, which has index 0.
		wb.setSheetName(0,"Excel Report");
		int li_cellNumber = 0;
		String ls_CurrentContractItem = "";
		double currentAmount = 0;
		int li_currentContractCount = 0;

	// header rows 0 to 15: customer and depot details followed by column titles
	for(int li_rowCount = 0; li_rowCount <=15; li_rowCount++)
	{
			row = null;
			// Every header row is created, but rows 1, 8 and 11 get no cells and act as blank
			// spacers.
			row = sheet.createRow(li_rowCount);
			if(li_rowCount == 0)
			{
				for(int li_count=0;li_count<=8;li_count++)
				{
						cell = row.createCell(li_count);
						cell.setCellStyle(style);
						switch(li_count)
						{
							case 3:
							{ cell.setCellValue("     Plant List Report");}
							break;

						}
				}
				row = null;
			}

			if(li_rowCount == 2)
			{
				for(int li_count=0;li_count<=8;li_count++)
				{
						cell = row.createCell(li_count);
						cell.setCellStyle(style7);
						switch(li_count)
						{
							case 1:{
							cell.setCellValue("Customer");}
							break;
							case 7:{
							cell.setCellValue("Depot");}
							break;
						}
				}
				row = null;
			}

			if(li_rowCount == 3)
			{
				for(int li_count=0;li_count<=8;li_count++)
				{
						cell = row.createCell(li_count);
						cell.setCellStyle(style7);
						switch(li_count)
						{
							case 0:{
							cell.setCellValue("Name :");}
							break;
							case 6:{
							cell.setCellValue("Name :");}
							break;
							case 1:{
								cell.setCellStyle(style5);
								// The casts in the header rows require these model columns to hold
								// String values; a null value leaves the cell empty but styled.
								if(adtm_model.getValueAt(0,0) !=null)
							cell.setCellValue((String)adtm_model.getValueAt(0,0));}
							break;
							case 7:{
								cell.setCellStyle(style5);
								if(adtm_model.getValueAt(0,7) !=null)
							cell.setCellValue((String)adtm_model.getValueAt(0,7));}
							break;
						}
				}
				row = null;
			}

		if(li_rowCount == 4)
			{
			for(int li_count=0;li_count<=8;li_count++)
				{
						cell = row.createCell(li_count);
						cell.setCellStyle(style7);
						switch(li_count)
						{
							case 0:{
							cell.setCellValue("Address :");}
							break;
							case 6:{
							cell.setCellValue("Address :");}
							break;
							case 1:{
							cell.setCellStyle(style5);
							 if(adtm_model.getValueAt(0,1) !=null)
							cell.setCellValue((String)adtm_model.getValueAt(0,1));}
							break;
							case 7:{
							cell.setCellStyle(style5);
 							if(adtm_model.getValueAt(0,8) !=null)
							cell.setCellValue((String)adtm_model.getValueAt(0,8));}
							break;
						}
				}
				row = null;
			}

		if(li_rowCount == 5)
			{
				for(int li_count=0;li_count<=8;li_count++)
				{
						cell = row.createCell(li_count);
						cell.setCellStyle(style7);
						switch(li_count)
						{
							case 1:{
							cell.setCellStyle(style5);
						if(adtm_model.getValueAt(0,2) != null)
							cell.setCellValue((String)adtm_model.getValueAt(0,2));}
							break;
							case 7:{
							cell.setCellStyle(style5);
							if(adtm_model.getValueAt(0,9) != null)
							cell.setCellValue((String)adtm_model.getValueAt(0,9));}
							break;

						}
				}
				row = null;
			}

		if(li_rowCount == 6)
			{
				for(int li_count=0;li_count<=8;li_count++)
				{
						cell = row.createCell(li_count);
						cell.setCellStyle(style7);
						switch(li_count)
						{
							case 1:{
							cell.setCellStyle(style5);
							if(adtm_model.getValueAt(0,3) != null)
							cell.setCellValue((String)adtm_model.getValueAt(0,3));}
							break;
							case 7:{
							cell.setCellStyle(style5);
							if(adtm_model.getValueAt(0,10) != null)
							cell.setCellValue((String)adtm_model.getValueAt(0,10));}
							break;
						}
				}
				row = null;
			}
		if(li_rowCount == 7)
			{
				for(int li_count=0;li_count<=8;li_count++)
				{
						cell = row.createCell(li_count);
						cell.setCellStyle(style7);
						switch(li_count)
						{

							case 1:{
							cell.setCellStyle(style5);
							if(adtm_model.getValueAt(0,4) != null)
							cell.setCellValue((String)adtm_model.getValueAt(0,4));}
							break;
							case 7:{
							cell.setCellStyle(style5);
							if(adtm_model.getValueAt(0,11) != null)
							cell.setCellValue((String)adtm_model.getValueAt(0,11));}
							break;
						}
				}
				row = null;
			}

		if(li_rowCount == 9)
			{
				for(int li_count=0;li_count<=8;li_count++)
				{
						cell = row.createCell(li_count);
						cell.setCellStyle(style7);
						switch(li_count)
						{
							case 0:{
							cell.setCellValue("Account :");}
							break;
							case 6:{
							cell.setCellValue("Phone :");}
							break;
							case 1:{
							cell.setCellStyle(style5);
 							if(adtm_model.getValueAt(0,5) != null)
								{
									String ls_accountNo = new String(adtm_model.getValueAt(0,5).toString());
														// Shows model columns 5 and 6 joined by a slash, so
														// the values 4 and "C01" give "4 / C01".
														cell.setCellValue(adtm_model.getValueAt(0,5).toString() + " / "+ ((String)adtm_model.getValueAt(0,6)));}
}
							break;

							case 7:{
							cell.setCellStyle(style5);
							if(adtm_model.getValueAt(0,12) != null)
							cell.setCellValue((String)adtm_model.getValueAt(0,12));}
							break;
						}
				}
				row = null;
			}
			if(li_rowCount == 10)
			{
				for(int li_count=0;li_count<=8;li_count++)
				{
						cell = row.createCell(li_count);
						cell.setCellStyle(style7);
						switch(li_count)
						{
							case 6:{
							cell.setCellValue("Fax :");}
							break;
							case 7:{
							cell.setCellStyle(style5);
							if(adtm_model.getValueAt(0,13) != null)
							cell.setCellValue((String)adtm_model.getValueAt(0,13));}
							break;
						}
				}
				row = null;
			}
		if(li_rowCount == 12)
		{
				// Only columns 1 and 5 of this row get text, and column 5 takes model column 14.
				for(int li_count=0;li_count<8;li_count++)
				{
						cell = row.createCell(li_count);
						cell.setCellStyle(style13);
						switch(li_count)
						{
							case 1:{
							cell.setCellValue("Equipment Currently On Hire At :");}
							break;
							case 5:{
								if(adtm_model.getValueAt(0,14) != null)
							cell.setCellValue((String)adtm_model.getValueAt(0,14));}
							break;
						}
				}
				row = null;
			}

			if(li_rowCount == 13)
		{
				for(int li_count=0;li_count<=8;li_count++)
				{
						cell = row.createCell(li_count);
						cell.setCellStyle(style6);
						// Empty text cells carry the top border, drawing a rule under the header
						// block across columns 0 to 8.
						cell.setCellValue("");
				}
				row = null;
			}

		if(li_rowCount == 14)
		{
				for(int li_count=0;li_count<=8;li_count++)
				{
						cell = row.createCell(li_count);
						// Column titles span two rows, so "Plant" here sits above "Description"
						// and "Number" in columns 7 and 8 of row 15.
						cell.setCellStyle(style2);
						switch(li_count)
						{
							case 7:{
							cell.setCellValue("Plant");}
							break;

							case 8:{
							cell.setCellValue("Plant");}
							break;

						}
				}
				row = null;
			}
		if(li_rowCount == 15)
		{
				for(int li_count=0;li_count<=8;li_count++)
				{
						cell = row.createCell(li_count);
						cell.setCellStyle(style2);
						switch(li_count)
						{
							case 0:{
							cell.setCellValue("Contract");}
							break;

							case 1:{
							cell.setCellValue("Start Date");}
							break;

							case 2:{
							cell.setCellValue("Item Description");}
							break;

							case 6:{
							cell.setCellValue("Qty");}
							break;

							case 7:{
							cell.setCellValue("Description");}
							break;

							case 8:{
							cell.setCellValue("Number");}
							break;
						}
				}
				row = null;
		}

	}
	// Counts sheet rows written below the 16 header rows; each sheet row index is this count plus
	// 16.
	int li_rowNumber = 0;
	for(int li_mainCount=0;li_mainCount< adtm_model.getRowCount();li_mainCount++)
	  {
	  row = sheet.createRow(li_rowNumber + 16);

		// a new site starts a new group with its own heading
		if(li_currentHierarchCode != new Integer(adtm_model.getValueAt(li_mainCount,16).toString()).intValue())
		{
			for(int li_count=0;li_count<=8;li_count++)
			{
				cell = row.createCell(li_count);
				cell.setCellStyle(style11);
				cell.setCellValue("");
			}
			li_rowNumber++;
			row = sheet.createRow(li_rowNumber + 16);
			cell = row.createCell(0);
			cell.setCellStyle(style14);
			if(adtm_model.getValueAt(li_mainCount,16)!=null)
			{
				// The heading shows the site code, three spaces and the site name from column 17,
				// e.g. "5   Main Yard".
				cell.setCellValue(adtm_model.getValueAt(li_mainCount,16).toString() + "   " + (String)adtm_model.getValueAt(li_mainCount,17));
			}
			li_rowNumber++;
			row = sheet.createRow(li_rowNumber + 16);
			for(int li_count=0;li_count<=8;li_count++)
			{
				cell = row.createCell(li_count);
				cell.setCellStyle(style6);
				cell.setCellValue("");
			}
			li_rowNumber++;
			row = sheet.createRow(li_rowNumber + 16);
			// Updated only after the heading rows are written, so following rows with the same
			// code go straight to detail.
			li_currentHierarchCode = new Integer(adtm_model.getValueAt(li_mainCount,16).toString()).intValue();
		}

	// Detail cells use the 9-point style. Sheet columns 0, 1, 2, 6, 7 and 8 take model columns 21,
	// 20, 18, 19, 22 and 23, and columns 3 to 5 stay blank.
	for(int li_seconday=0;li_seconday<= 8;li_seconday++)
	  {
			  cell = row.createCell(li_seconday);
			  cell.setCellStyle(style3);

		  switch(li_seconday)
			{
				case 0:{
				if(adtm_model.getValueAt(li_mainCount,21)!=null)
					cell.setCellValue(adtm_model.getValueAt(li_mainCount,21).toString());}
				break;
				case 1:{
				if(adtm_model.getValueAt(li_mainCount,20)!=null)
					cell.setCellValue(adtm_model.getValueAt(li_mainCount,20).toString());}
				break;
				case 2:{
				if(adtm_model.getValueAt(li_mainCount,18)!= null)
					cell.setCellValue((String)adtm_model.getValueAt(li_mainCount,18));}
				break;
				case 6:{
				if(adtm_model.getValueAt(li_mainCount,19)!= null)
					cell.setCellValue(adtm_model.getValueAt(li_mainCount,19).toString());}
				break;

				case 7:{

				if(adtm_model.getValueAt(li_mainCount,22)!= null)
					cell.setCellValue(adtm_model.getValueAt(li_mainCount,22).toString());}
				break;

				case 8:{

				if(adtm_model.getValueAt(li_mainCount,23)!= null)
					cell.setCellValue(adtm_model.getValueAt(li_mainCount,23).toString());}
				break;
			}
	  }
	  // Advances once per model row, after any group-heading rows already added their own
	  // increments.
	  li_rowNumber++;
	}

    // The try-with-resources closes the stream opened at the start, whether or not the write
    // succeeds.
    try (FileOutputStream out = fileout)
    {
		  	wb.write(out);
    } catch (IOException e)
    {
		throw new JDataRuntimeException("Error in 'rptPlantListXSL.generateXSLReport'", e);
   	}
   }
}
