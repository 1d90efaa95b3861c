/*
 * Runs text searches over customers, contacts, leads and opportunities, either one type at a time
 * or combined into a single list. It holds no state and asks each repository's getInstance on
 * every call. Customer, contact and lead searches are delegated to the repositories; the
 * opportunity search is done here as a name filter.
 */
package com.belsavel.rcp.service;

import com.belsavel.rcp.model.entity.BaseEntity;
import com.belsavel.rcp.model.entity.Contact;
import com.belsavel.rcp.model.entity.Customer;
import com.belsavel.rcp.model.entity.Lead;
import com.belsavel.rcp.model.entity.Opportunity;
import com.belsavel.rcp.repository.ContactRepository;
import com.belsavel.rcp.repository.CustomerRepository;
import com.belsavel.rcp.repository.LeadRepository;
import com.belsavel.rcp.repository.OpportunityRepository;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.lookup.ServiceProvider;

@ServiceProvider(service = SearchService.class)
public class SearchService {

    public List<BaseEntity> searchAll(String term) {
        List<BaseEntity> results = new ArrayList<>();
        // A null or blank term gives an empty list, so the all-match branch of searchOpportunities
        // is never reached from here.
        if (term == null || term.isBlank()) {
            return results;
        }
        // Results are appended in a fixed order: customers, then contacts, leads and
        // opportunities. An entity matching in two repositories appears once per repository.
        results.addAll(CustomerRepository.getInstance().searchByName(term));
        results.addAll(ContactRepository.getInstance().searchByName(term));
        results.addAll(LeadRepository.getInstance().searchByCompany(term));
        results.addAll(searchOpportunities(term));
        return results;
    }

    public List<Customer> searchCustomers(String term) {
        return CustomerRepository.getInstance().searchByName(term);
    }

    public List<Contact> searchContacts(String term) {
        return ContactRepository.getInstance().searchByName(term);
    }

    public List<Lead> searchLeads(String term) {
        return LeadRepository.getInstance().searchByCompany(term);
    }

    public List<Opportunity> searchOpportunities(String term) {
        // Unlike searchAll, a null or blank term here returns every opportunity rather than none.
        if (term == null || term.isBlank()) {
            return OpportunityRepository.getInstance().findAll();
        }
        // Lowercased once, outside the filter. The match is then a case-insensitive substring
        // test: "acme" matches the name "ACME renewal", while opportunities with a null name never
        // match.
        String lower = term.toLowerCase();
        return OpportunityRepository.getInstance().findAll(
                o -> o.getName() != null && o.getName().toLowerCase().contains(lower));
    }
}
