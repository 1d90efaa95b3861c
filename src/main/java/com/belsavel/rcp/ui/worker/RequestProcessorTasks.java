/*
 * Runs customer CSV import, customer CSV export and a timed report job on a shared background
 * RequestProcessor, each with its own ProgressHandle. Each public method creates the handle on the
 * calling thread and then posts the work. The job starts the handle and reports progress while it
 * runs. In its finally block it finishes the handle and, if one is given, queues onDone on the
 * Swing event thread, so the callback also runs after an I/O failure or an early return. The
 * export writes columns in the same order the import parser reads them by index.
 */
package com.belsavel.rcp.ui.worker;

import com.belsavel.rcp.model.entity.Customer;
import com.belsavel.rcp.service.CustomerService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.netbeans.api.progress.ProgressHandle;
import org.openide.util.RequestProcessor;
import org.openide.util.lookup.Lookups;

/**
 * Background utility demonstrating {@link RequestProcessor} with a real
 * {@link ProgressHandle} for long-running CRM tasks: bulk imports, exports,
 * and report generation. All UI updates round-trip through
 * {@code SwingUtilities.invokeLater}.
 */
public final class RequestProcessorTasks {

    private static final Logger LOG = Logger.getLogger(RequestProcessorTasks.class.getName());
    /**
     * Up to four posted jobs may run at the same time, so an import and an export started together
     * are not serialized.
     */
    private static final RequestProcessor RP = new RequestProcessor("crm-tasks", 4);

    private RequestProcessorTasks() {}

    /** Reads customers from a CSV file and saves them via CustomerService. */
    public static void importCustomersCsv(Path file, Runnable onDone) {
        ProgressHandle handle = ProgressHandle.createHandle("Importing customers from CSV");
        RP.post(() -> {
            try {
                handle.start();
                CustomerService service = service();
                int count = 0;
                try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    // The first line is taken as a header and never parsed; an empty file returns
                    // here, which still runs the finally block but skips the completion log.
                    String line = reader.readLine(); // header
                    if (line == null) {
                        return;
                    }
                    while ((line = reader.readLine()) != null) {
                        // Rows that fail to parse come back null and are skipped without being
                        // counted.
                        Customer c = parseCustomerRow(line);
                        if (c != null) {
                            service.save(c);
                            count++;
                            handle.progress("Imported " + count + " customers");
                        }
                    }
                }
                LOG.log(Level.INFO, "CSV import done: {0} customers", count);
            } catch (IOException e) {
                // Only IOException is logged here; an unchecked exception from save still passes
                // through finally, so the handle is finished and onDone runs.
                LOG.log(Level.WARNING, "CSV import failed", e);
            } finally {
                handle.finish();
                if (onDone != null) {
                    SwingUtilities.invokeLater(onDone);
                }
            }
        });
    }

    /** Writes customers to CSV. */
    public static void exportCustomersCsv(Path file, Runnable onDone) {
        ProgressHandle handle = ProgressHandle.createHandle("Exporting customers to CSV");
        RP.post(() -> {
            try {
                handle.start();
                CustomerService service = service();
                List<Customer> customers = service.findAll();
                try (BufferedWriter writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8);
                     PrintWriter pw = new PrintWriter(writer)) {
                    // This field order fixes the indices parseCustomerRow reads: name at 1,
                    // industry at 3, email at 5 and annualRevenue at 9.
                    pw.println("id,name,type,industry,phone,email,city,state,country,annualRevenue,rating");
                    int written = 0;
                    for (Customer c : customers) {
                        // The name is always wrapped in quotes, other text only when it holds a
                        // comma, quote or line break; quotes inside are doubled. toPlainString
                        // avoids exponent form, e.g. 1E+6 is written as 1000000.
                        pw.printf("%d,\"%s\",%s,%s,%s,%s,%s,%s,%s,%s,%s%n",
                                c.getId(),
                                nullToEmpty(c.getName()).replace("\"", "\"\""),
                                c.getType() == null ? "" : c.getType(),
                                csvField(c.getIndustry()),
                                csvField(c.getPhone()),
                                csvField(c.getEmail()),
                                csvField(c.getCity()),
                                csvField(c.getState()),
                                csvField(c.getCountry()),
                                c.getAnnualRevenue() == null ? "" : c.getAnnualRevenue().toPlainString(),
                                c.getRating() == null ? "" : c.getRating().toString());
                        written++;
                        handle.progress("Exported " + written + " customers");
                    }
                }
                LOG.log(Level.INFO, "CSV export done: {0} customers", customers.size());
            } catch (IOException e) {
                LOG.log(Level.WARNING, "CSV export failed", e);
            } finally {
                handle.finish();
                if (onDone != null) {
                    SwingUtilities.invokeLater(onDone);
                }
            }
        });
    }

    /** Simulates a long-running report generation with indeterminate-then-determinate progress. */
    public static void runReportJob(Runnable onDone) {
        ProgressHandle handle = ProgressHandle.createHandle("Generating sales report");
        RP.post(() -> {
            try {
                handle.start();
                // Twenty work units, one per loop step, so progress reaches 20 of 20 on the last
                // pass after about 3 seconds (20 × 150 ms).
                handle.switchToDeterminate(20);
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(150);
                    handle.progress("Step " + (i + 1) + " of 20", i + 1);
                }
                LOG.info("Background report finished");
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the pool thread; the loop stops early, but
                // finally still finishes the handle and calls onDone.
                Thread.currentThread().interrupt();
            } finally {
                handle.finish();
                if (onDone != null) {
                    SwingUtilities.invokeLater(onDone);
                }
            }
        });
    }

    private static CustomerService service() {
        // Takes the CustomerService found under META-INF/services for the context class loader, or
        // else builds a new one, so the jobs always get a service.
        return Optional.ofNullable(Lookups.metaInfServices(Thread.currentThread().getContextClassLoader())
                .lookup(CustomerService.class))
                .orElseGet(CustomerService::new);
    }

    private static Customer parseCustomerRow(String row) {
        try {
            // Splits on commas outside quotes. String.split drops trailing empty fields, e.g.
            // "1,\"Acme\",,Retail,,," gives 4 cells, hence the length checks.
            String[] cells = row.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
            // Needs at least an id and a name cell; a line with no comma outside quotes gives one
            // cell and is skipped.
            if (cells.length < 2) {
                return null;
            }
            // Only name, industry, email and annual revenue are read from the row; id, type,
            // phone, city, state, country and rating are not.
            Customer c = new Customer(stripQuotes(cells[1]));
            if (cells.length > 3) {
                c.setIndustry(stripQuotes(cells[3]));
            }
            if (cells.length > 5) {
                c.setEmail(stripQuotes(cells[5]));
            }
            if (cells.length > 9 && !cells[9].isBlank()) {
                // A non-numeric value such as "n/a" throws NumberFormatException, which turns the
                // whole row into null.
                c.setAnnualRevenue(new BigDecimal(cells[9].trim()));
            }
            return c;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String stripQuotes(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        // The length check keeps a lone quote character from being stripped as if it were a pair.
        // Doubled quotes inside a quoted cell stand for one quote.
        if (s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2) {
            // For example, the cell "Say ""hi""" becomes Say "hi".
            return s.substring(1, s.length() - 1).replace("\"\"", "\"");
        }
        return s;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String csvField(String s) {
        s = nullToEmpty(s);
        // The (?s) flag lets the dot match line breaks, so a value containing a newline is quoted
        // too; for example, a,b becomes "a,b" while Boston stays as it is.
        return s.matches("(?s).*[,\"\r\n].*") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
    }
}
