/*
 * Registers a mock UserMapper bean named userRepository. It checks that the service's mapper field
 * then points at that mock, while getBaseMapper still returns a different object.
 */
package com.calberel.example;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.test.util.ReflectionTestUtils;

@Import(JpaMapperTest.Repositories.class)
class JpaMapperTest extends ExampleTest {

    static class Repositories {
        @Bean
        UserMapper userRepository() {
            return Mockito.mock(UserMapper.class);
        }
    }

    /**
     * Injected by name so it is the mock, not the other UserMapper bean of the same type.
     */
    @Autowired
    @Qualifier("userRepository")
    private UserMapper userRepository;

    @Test
    void repositoryNamedAfterMapperReplacesIt() {
        assertThat(userRepository).isNotSameAs(userService.getBaseMapper());
        // The field is read by reflection because the service exposes no getter for it.
        assertThat(ReflectionTestUtils.getField(userService, "mapper")).isSameAs(userRepository);
    }

}
