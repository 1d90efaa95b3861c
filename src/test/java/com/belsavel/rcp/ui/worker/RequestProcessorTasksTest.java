/*
 * Tests the CSV import and export jobs of RequestProcessorTasks against a store that is reset
 * before each test. Each job takes a file and a completion callback. runAndWait blocks until that
 * callback fires, then flushes the Swing event queue so saves and events are visible before any
 * assertion. Export output is also fed back through import to check that the two formats agree.
 */
package com.belsavel.rcp.ui.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsavel.rcp.Crm;
import com.belsavel.rcp.event.EntityCreatedEvent;
import com.belsavel.rcp.event.EventBus;
import com.belsavel.rcp.model.entity.Customer;
import com.belsavel.rcp.service.CustomerService;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CSV import and export, as the File menu actions start them once a file is chosen.
 */
class RequestProcessorTasksTest {

    @TempDir
    Path dir;

    @BeforeEach
    void setUp() throws Exception {
        // Each test starts from an empty store. The export test relies on this, since it expects
        // the first and third saved customers to get ids 1 and 3.
        Crm.reset();
    }

    /** Runs a job and waits for its callback on the Swing thread. */
    private static void runAndWait(BiConsumer<Path, Runnable> job, Path file) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        job.accept(file, done::countDown);
        // A job that never calls back fails here after 15 seconds instead of hanging the build.
        assertTrue(done.await(15, TimeUnit.SECONDS));
        // Runs any work the job queued for the Swing thread, so that work is done before the
        // caller reads results.
        Crm.flushEdt();
    }

    /**
     * Sorting by name lets tests index results by position, whatever order the store returns them
     * in.
     */
    private static List<Customer> customersByName() {
        return Crm.service(CustomerService.class).findAll().stream()
                .sorted(Comparator.comparing(Customer::getName)).toList();
    }

    @Test
    void importSkipsHeaderAndUnparsableRowsAndSavesTheRest() throws Exception {
        AtomicInteger created = new AtomicInteger();
        EventBus.getInstance().subscribe(EntityCreatedEvent.class, e -> created.incrementAndGet());
        Path csv = dir.resolve("in.csv");
        // Only the Acme row and the two-field Initech row are expected to be saved. The row whose
        // revenue is "lots" and the single-field row must be skipped without stopping the import.
        Files.writeString(csv, String.join("\n",
                "id,name,type,industry,phone,email,city,state,country,annualRevenue,rating",
                "1,\"Acme\",,Retail,,a@acme.test,,,,1500000,",
                "2,\"Broken\",,Retail,,b@x.test,,,,lots,",
                "lonely",
                "3,Initech"));
        runAndWait(RequestProcessorTasks::importCustomersCsv, csv);

        List<Customer> saved = customersByName();
        assertEquals(2, saved.size());
        Customer acme = saved.get(0);
        assertEquals("Acme", acme.getName());
        assertEquals("Retail", acme.getIndustry());
        assertEquals("a@acme.test", acme.getEmail());
        assertEquals(new BigDecimal("1500000"), acme.getAnnualRevenue());
        assertEquals("Initech", saved.get(1).getName());
        // The short row has no revenue column, so that field stays null rather than zero.
        assertNull(saved.get(1).getAnnualRevenue());
        // Counts one created event per saved customer; skipped rows must publish none.
        assertEquals(2, created.get());
    }

    @Test
    void importOfEmptyOrMissingFileSavesNothingAndStillFinishes() throws Exception {
        Path empty = Files.createFile(dir.resolve("empty.csv"));
        runAndWait(RequestProcessorTasks::importCustomersCsv, empty);
        // The missing file must still reach the callback, or runAndWait would fail on its timeout.
        runAndWait(RequestProcessorTasks::importCustomersCsv, dir.resolve("missing.csv"));
        assertEquals(0, Crm.service(CustomerService.class).count());
    }

    @Test
    void exportWritesHeaderAndOneRowPerCustomerThatImportReadsBack() throws Exception {
        CustomerService service = Crm.service(CustomerService.class);
        Customer acme = new Customer("Acme");
        acme.setIndustry("Retail");
        acme.setEmail("a@acme.test");
        acme.setAnnualRevenue(new BigDecimal("1E+6"));
        service.save(acme);
        service.save(new Customer("Name Only"));
        // Embedded quotes and commas check CSV quoting: quotes are doubled and the field is
        // wrapped in quotes.
        Customer smith = new Customer("Smith, \"Jones\" & Co");
        smith.setIndustry("Legal, Tax");
        smith.setEmail("sj@law.test");
        smith.setAnnualRevenue(new BigDecimal("2500000"));
        service.save(smith);
        Path csv = dir.resolve("out.csv");
        runAndWait(RequestProcessorTasks::exportCustomersCsv, csv);

        List<String> lines = Files.readAllLines(csv);
        assertEquals("id,name,type,industry,phone,email,city,state,country,annualRevenue,rating",
                lines.get(0));
        // Three customers give one header line plus three rows.
        assertEquals(4, lines.size());
        assertTrue(lines.contains("1,\"Acme\",,Retail,,a@acme.test,,,,1000000,"), lines::toString);
        assertTrue(lines.contains("3,\"Smith, \"\"Jones\"\" & Co\",,\"Legal, Tax\",,sj@law.test,,,,2500000,"),
                lines::toString);

        // Clears the store so the read-back sees only the imported rows.
        Crm.reset();
        runAndWait(RequestProcessorTasks::importCustomersCsv, csv);
        List<Customer> back = customersByName();
        assertEquals(List.of("Acme", "Name Only", "Smith, \"Jones\" & Co"),
                back.stream().map(Customer::getName).toList());
        // compareTo ignores scale, where equals would not; a scale difference after the round trip
        // would fail equals but pass this check.
        assertEquals(0, new BigDecimal("1000000").compareTo(back.get(0).getAnnualRevenue()));
        assertEquals("a@acme.test", back.get(0).getEmail());
        assertEquals("Legal, Tax", back.get(2).getIndustry());
        assertEquals("sj@law.test", back.get(2).getEmail());
        assertEquals(0, new BigDecimal("2500000").compareTo(back.get(2).getAnnualRevenue()));
    }
}
